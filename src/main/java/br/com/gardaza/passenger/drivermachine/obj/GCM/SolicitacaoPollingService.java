/*
 * Polling service that MessageController binds to. The binder hands back this instance so the
 * controller can start and stop the loop. Each pass asks the factory for an executor, runs it,
 * reads the stored request status and sleeps for the executor's interval. Repeated NAO_ATENDIDO
 * results suspend polling until the status changes.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import br.com.gardaza.passenger.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.gardaza.passenger.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;

public class SolicitacaoPollingService extends PollingService {

    private final IBinder mBinder = new SolicitacaoPollingBinder();


    /**
     * getService is package-private, so only classes in this package can obtain the instance.
     */
    public class SolicitacaoPollingBinder  extends Binder {
        SolicitacaoPollingService getService() {
            return SolicitacaoPollingService.this;

        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }


    public SolicitacaoPollingService() {
        super();
    }

    @Override
    public void run() {

        // Example: four passes with NAO_ATENDIDO run the executor while the count is 0 to 3; from
        // the fifth pass it is skipped. When the status changes, one extra execution runs and the
        // count resets to 0.
        long countNaoAtendido = 0;

        while(!stop) {
            try {

                ServiceExecutor st = FactoryPollingService.getInstance().getService(this);

                if(countNaoAtendido < 4 && st != null) {
                    st.execute();
                }

                SolicitacaoSetupObj obj = SolicitacaoSetupObj.carregar(this);
                String status = obj.getSolicitacao().getStatusSolicitacao().getStatus();

                if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) {
                    countNaoAtendido++;
                }else {
                    if(countNaoAtendido > 0 && st != null) {
                        st.execute();
                    }
                    countNaoAtendido = 0;
                }


                try {
                    // The executor sets the interval. If reading it or sleeping fails, including
                    // with no executor, the error is logged and the fixed fallback value is used.
                    Thread.sleep(st.getTimeWaitingNextPolling());
                } catch (Throwable e) {
                    CrashUtil.logException(e);
                    Thread.sleep(TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS);
                }


            } catch (Exception e) {
                // Any other exception ends the loop unless keepRunning is set.
                if(!keepRunning){
                    stop = true;
                }
            }
        }

        // Clearing t makes the next startService create a fresh thread.
        t = null;

    }

}
