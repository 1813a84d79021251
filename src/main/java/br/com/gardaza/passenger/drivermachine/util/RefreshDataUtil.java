package br.com.gardaza.passenger.drivermachine.util;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.ConfiguracaoService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

public class RefreshDataUtil {

    /**
     * Fetches the brand configuration for the client (and its configuration position, if set) and
     * stores a successful reply in ClienteSetupObj. The callback, which may be null, runs on
     * success and on failure. Showing progress needs an Activity context.
     */
    public static void refreshConfigData(final Context ctx, boolean showProgress, final ICallback callback) {
        final ClienteSetupObj clienteSetup = ClienteSetupObj.carregar(ctx);
        BandeiraConfiguracaoObj pedido = new BandeiraConfiguracaoObj();
        pedido.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        pedido.setCliente_id(clienteSetup.getClienteID());
        GPSDataObj posicao = clienteSetup.getConfigPosition();
        if (posicao != null) {
            pedido.setLat(posicao.getLatitude());
            pedido.setLng(posicao.getLongitude());
        }
        ConfiguracaoService service = new ConfiguracaoService(ctx, (msgErro, resposta) -> {
            if (resposta != null && ((BandeiraConfiguracaoObj) resposta).isSuccess() && ((BandeiraConfiguracaoObj) resposta).getResponse() != null) {
                clienteSetup.setConfiguracao(((BandeiraConfiguracaoObj) resposta).getResponse());
                clienteSetup.salvar(ctx);
            }
            if (callback != null) callback.callback(msgErro, resposta);
        });
        service.setShowProgress(showProgress);
        service.enviar(pedido);
    }
}
