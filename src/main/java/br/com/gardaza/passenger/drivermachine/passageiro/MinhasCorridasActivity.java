/*
 * Shows the passenger's finished-ride history in a list and lets them contest a cancelled ride.
 * Each onResume calls buscarCorridas, which sends the client id and FCM token through
 * HistoricoCorridasFinalizadasService. The reply is posted through the shared handler, which then
 * either fills mAdapter or shows txtMensagem. Tapping an item branches on its status: a cancelled
 * ride opens exibirMotivoDialog, whose OK button calls contestarSolicitacao, a ride that was not
 * attended shows a toast, and any other ride opens MinhasCorridasDetalhesActivity. The handler is
 * created in setContentView and clienteObj is loaded in onResume, and later code depends on both.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardaza.passenger.drivermachine.FooterControllerActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.gardaza.passenger.drivermachine.obj.json.ContestarCobrancaObj;
import br.com.gardaza.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.passageiro.adapter.HistoricoAdapter;
import br.com.gardaza.passenger.drivermachine.servico.ContestarCobrancaService;
import br.com.gardaza.passenger.drivermachine.servico.ExcluirEnderecoService;
import br.com.gardaza.passenger.drivermachine.servico.HistoricoCorridasFinalizadasService;
import br.com.gardaza.passenger.drivermachine.servico.TratarEnderecoService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class MinhasCorridasActivity extends FooterControllerActivity implements HistoricoAdapter.OnItemClickListener {

    /**
     * Created empty in inicializarView. Rows are added only by the history callback through
     * addItems.
     */
    private HistoricoAdapter mAdapter;
    private ExcluirEnderecoService excluirMeuEnderecoService;
    private TratarEnderecoService tratarEnderecoService;

    /**
     * Created in setContentView. The history callback and the dialog's show listener post UI work
     * to it, so it must exist before either of them runs.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        handler = new Handler();
        setContentView(R.layout.minhas_corridas);
    }

    /**
     * Empty override, so the footer's history action does nothing while this screen is open.
     */
    @Override
    protected void doHistoricoPressed() {
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainPassageiroActivity in
     * the task, so that one is reused rather than another being stacked on top.
     */
    @Override
    protected void doMainButtonPressed() {
        Intent mainIntent = new Intent(this, MainPassageiroActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);

        // service is null until buscarCorridas has run at least once. If it exists, its progress
        // indicator is hidden when the screen leaves the foreground.
        if(service != null){
            service.hideProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckApp.setRunning(true);

        // The list is fetched again every time the screen comes back to the front, for example
        // after returning from the details screen. clienteObj is reloaded here because
        // contestarSolicitacao reads it.
        buscarCorridas();
        this.configObj = FcmConfigObj.carregar(this);
        clienteObj = ClienteSetupObj.carregar(this);
    }

    private TextView txtMensagem;
    private ArrayList<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> lista;
    private HistoricoCorridasFinalizadasService service;
    private ClienteSetupObj clienteObj;
    private FcmConfigObj configObj;

    @Override
    public void inicializarView() {
        super.inicializarView();

        // Set up the recycler view
        RecyclerView recyclerView = findViewById(R.id.recyclerViewHistorico);
        recyclerView.setHasFixedSize(true);
        mAdapter = new HistoricoAdapter(this, new ArrayList<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        TextView title = (TextView) findViewById(R.id.txtHeader);
        title.setText(R.string.historicoCorridas);

        txtMensagem = (TextView) findViewById(R.id.txtMensagem);

        Button btnBack = (Button) findViewById(R.id.btnBackHeader);
        // Same exit as back(): finish, then a fade transition.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition( R.anim.anim_fade_in,R.anim.anim_fade_out );
            }
        });
    }

    /**
     * Builds a new lista and a new service on each call, then sends a request carrying the client
     * id and the FCM token as user_id. Results arrive asynchronously in the callback.
     */
    private void buscarCorridas() {

        lista = new ArrayList<>();
        service = new HistoricoCorridasFinalizadasService(this, new ICallback() {

            @Override
            public void callback(final String msgErro, final Serializable resposta) {

                // Posting to the handler runs the view updates on the thread that created the
                // handler, whatever thread the service calls back on.
                handler.post(new Runnable() {
                    public void run() {

                        // Stays true unless the reply parses as a success. If the reply is null or
                        // unsuccessful and msgErro is empty, nothing is shown to the user.
                        boolean houveErro = true;
                        if(resposta != null) {

                            HistoricoCorridasFinalizadasObj obj = (HistoricoCorridasFinalizadasObj) resposta;
                            // Cleared before the success check, so an unsuccessful reply leaves
                            // lista empty.
                            lista.clear();

                            if (obj.isSuccess()) {

                                houveErro = false;
                                HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson[] corridas = obj.getResponse();

                                String mesAno = "";
                                for( HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson corrida : corridas ){

                                    // Each ride from the response is copied into lista in server
                                    // order.
                                    lista.add(corrida);
                                    if( !Util.ehVazio(corrida.getData_hora_solicitacao()) && !mesAno.equals(corrida.getData_hora_solicitacao().substring(0,7)) ) {
                                        mesAno = corrida.getData_hora_solicitacao().substring(0,7);
                                    }
                                }

                                // A successful reply with no rides shows txtMensagem. Otherwise
                                // the rides are handed to the adapter.
                                if(lista == null || lista.size() < 1){

                                    txtMensagem.setVisibility(View.VISIBLE);
                                }else {

                                    mAdapter.addItems(lista);
                                }
                            }
                        }

                        if (houveErro) {
                            if (!Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(MinhasCorridasActivity.this, msgErro);
                            }
                        }
                    }
                });
            }
        });

        // Loaded fresh for this request, separately from the configObj and clienteObj fields.
        FcmConfigObj configObj = FcmConfigObj.carregar(this);
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(this);

        HistoricoCorridasFinalizadasObj obj = new HistoricoCorridasFinalizadasObj();
        obj.setCliente_id(clienteSetupObj.getClienteID());
        obj.setUser_id(configObj.getToken());

        service.enviar(obj);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first down event of a back press is tracked and consumed, so auto-repeat events
        // from holding the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Acts only on the release of a press that onKeyDown started tracking and that was not
        // cancelled. In that case it runs back() in place of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void back() {
        finish();
        overridePendingTransition( R.anim.anim_fade_in,R.anim.anim_fade_out );
    }

    @Override
    public void onItemClick(View view, int pos) {

        // Returns early if the adapter has no item for this position.
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson pItem = mAdapter.getItem(pos);
        if (pItem == null) {
            return;
        }

        // Status strings are compared with the enum's getData() values. A cancelled ride goes to
        // the contest dialog with an empty reason, so the field starts blank.
        if (pItem.getStatus_solicitacao().equals(StatusSolicitacaoEnum.CANCELADO.getData())) {
            exibirMotivoDialog(pItem.getId(), "");
            return;
        }

        if (pItem.getStatus_solicitacao().equals(StatusSolicitacaoEnum.NAO_ATENDIDO.getData())) {
            Util.showToast(this, R.string.solicitacao_nao_atendida, Toast.LENGTH_LONG);
            return;
        }

        // Any status other than cancelled or not attended opens the details screen, with the whole
        // ride passed as the EXTRA_INTENT extra.
        Intent it = new Intent(this, MinhasCorridasDetalhesActivity.class);
        it.putExtra(Intent.EXTRA_INTENT, pItem);
        startActivity(it);
        overridePendingTransition( R.anim.anim_fade_in,R.anim.anim_fade_out );
    }

    /**
     * Builds the dialog by inflating txm_dialog and showing its message, text field and button
     * row. When pMotivo is not empty it is prefilled into the field with the cursor placed at its
     * end.
     */
    private void exibirMotivoDialog(final String solicitacao_id, final String pMotivo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialogTxm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.txm_dialog, null);
        builder.setView(customView);
        final AlertDialog alertDialog = builder.create();

        TextView txtTitle = (TextView) customView.findViewById(R.id.title);
        txtTitle.setTypeface(Util.getCustomFontNextHeavy(this));
        txtTitle.setText(R.string.contestar_dialog_title);

        TextView txtMessage = (TextView) customView.findViewById(R.id.message);
        txtMessage.setText(R.string.contestar_dialog_subtitle);
        txtMessage.setVisibility(View.VISIBLE);

        final EditText input = (EditText) customView.findViewById(R.id.editText);
        input.setVisibility(View.VISIBLE);
        input.setTypeface(Util.getCustomFontMedium(this));
        input.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setHint("");
        if( !Util.ehVazio(pMotivo) ){
            input.setText(pMotivo);
            input.setSelection(pMotivo.length());
        }

        customView.findViewById(R.id.viewButton).setVisibility(View.VISIBLE);

        // Both buttons wait this many milliseconds, the system's short animation time, before
        // running their action.
        final int duration = this.getResources().getInteger(android.R.integer.config_shortAnimTime);

        final Button btnOK = customView.findViewById(R.id.btnOK);
        btnOK.setTypeface(Util.getCustomFontBold(this));
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The reason is trimmed first. If nothing is left, the dialog just closes
                        // and no request is sent.
                        String txMotivo = input.getText().toString().trim();
                        if (txMotivo.length() > 0) {
                            contestarSolicitacao(solicitacao_id, txMotivo);
                        }
                        alertDialog.dismiss();
                    }

                }, duration);
            }
        });

        final Button btnCancel = (Button) customView.findViewById(R.id.btnCancelar);
        btnCancel.setTypeface(Util.getCustomFontBold(this));
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        alertDialog.dismiss();
                    }

                }, duration);
            }
        });

        // The keyboard request is posted rather than run directly, so it runs after onShow returns
        // and the dialog is on screen.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ManagerUtil.showSoftKeyboard(MinhasCorridasActivity.this, input);
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Sends the ride id, client id and reason to ContestarCobrancaService. clienteObj must already
     * have been loaded by onResume.
     */
    public void contestarSolicitacao(final String pSolicitacao_id, String pMotivo) {

        final ContestarCobrancaService service = new ContestarCobrancaService(this, new ICallback() {

            @Override
            public void callback(String msgErro, Serializable resposta) {

                // Only a non-null reply whose isSuccess() is true clears the error flag and shows
                // contestar_acao_success. Any other outcome shows msgErro, or contestar_acao_falha
                // when msgErro is empty.
                boolean error = true;

                if (resposta != null) {

                    DefaultObj re = (DefaultObj) resposta;
                    if (re.isSuccess()) {
                        error = false;

                        Util.showMessageAviso(MinhasCorridasActivity.this, R.string.contestar_acao_sucesso);
                    }
                }

                if (error) {
                    if (!Util.ehVazio(msgErro)) {

                        Util.showMessageAviso(MinhasCorridasActivity.this, msgErro);

                    } else {

                        Util.showMessageAviso(MinhasCorridasActivity.this, R.string.contestar_acao_falha);
                    }
                }
            }
        });

        ContestarCobrancaObj contestar = new ContestarCobrancaObj();
        contestar.setSolicitacao_id(pSolicitacao_id);
        contestar.setCliente_id(clienteObj.getClienteID());
        contestar.setMotivo(pMotivo);

        // Set before enviar. Failures are reported only through this callback's own messages.
        service.setShowError(false);
        service.enviar(contestar);
    }
}
