/*
 * Shows a pending ride-finalization authorization for the client and lets them accept or reject
 * it. onResume calls the pending-authorization service with the FCM token and the client id. A
 * successful reply with a response fills the text views and reveals layAutorizacao, while a
 * successful reply with no response shows a notice and closes the screen. Accept and reject send
 * the ride id from obj to their own services, and reject first asks for a non-empty justification
 * in a dialog. Every service callback is posted to handler, which onCreate creates on the main
 * thread, so UI updates happen there, and a successful accept or reject closes the screen.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.AceitarFinalizacaoService;
import br.com.gardaza.passenger.drivermachine.servico.AutorizacaoPendenteService;
import br.com.gardaza.passenger.drivermachine.servico.RejeitarFinalizacaoService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class AutorizacaoActivity extends BaseFragmentActivity {
    private Button autorizar, rejeitar;
    private TextView txtDataCorrida, txtNumOs, txtvalor, txtEndPartida, txtnomeTaxista, txtcodautorizacao;
    /**
     * Stays null until the pending lookup replies. Accept and reject read the ride id from its
     * response, so they rely on a lookup that has already filled it.
     */
    private DetalhesCorridaClienteObj obj = null;
    /**
     * Built the first time it is needed and reused on each onResume. The accept and reject
     * services, by contrast, are rebuilt on each use.
     */
    private AutorizacaoPendenteService autorizacaoPendenteService;
    /**
     * Created in onCreate, so it is bound to the main thread's looper. The callbacks post to it
     * before touching views.
     */
    private Handler handler;
    private FcmConfigObj configObj;
    private ClienteSetupObj clienteObj;
    private AceitarFinalizacaoService aceitarFinalizacaoService;
    private RejeitarFinalizacaoService rejeitarFinalizacaoService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autorizacao);
        handler = new Handler();
        configObj = FcmConfigObj.carregar(this);
        clienteObj = ClienteSetupObj.carregar(this);

        inicializarView();
    }

    /**
     * Every call sends a new request, including each return to the screen through onResume.
     */
    protected void chamarServicoAutorizacaoPendente() {
        if (autorizacaoPendenteService == null) {
            autorizacaoPendenteService = new AutorizacaoPendenteService(this, new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // houveErro means no response, or a response with success false. Only
                            // then is msgErro shown, and only if it is non-empty.
                            boolean houveErro = resposta == null;

                            if (!houveErro) {
                                // obj is stored even when success is false, but the fields are
                                // filled only on success.
                                obj = (DetalhesCorridaClienteObj) resposta;
                                houveErro = !(obj.isSuccess());
                                if (!houveErro) {
                                    // Success with a null response means nothing is pending. The
                                    // notice's callback calls finish(), so the screen closes once
                                    // the notice is dismissed.
                                    if (obj.getResponse() == null) {
                                        Util.showMessageAviso(AutorizacaoActivity.this, R.string.nenhumpendente, new ICallback() {
                                            @Override
                                            public void callback(String msgErro, Serializable resposta) {
                                                finish();
                                            }
                                        });
                                    } else {
                                        prepararPreenchimento(obj);
                                    }
                                }
                            }

                            // houveErro is true when there is no reply or when success is false.
                            // msgErro is shown only in these cases, and only when it is non-empty.
                            if (houveErro) {
                                if (!Util.ehVazio(msgErro)) {
                                    Util.showMessageAviso(AutorizacaoActivity.this, msgErro);
                                }
                            }
                        }
                    });
                }
            });
        }
        AutorizacaoPendenteObj servicoObj = new AutorizacaoPendenteObj();
        servicoObj.setUser_id(configObj.getToken());
        servicoObj.setCliente_id(clienteObj.getClienteID());
        autorizacaoPendenteService.enviar(servicoObj);
    }

    /**
     * Reads the field this.obj rather than the parameter. The only caller has just set the field
     * to that same object.
     */
    private void prepararPreenchimento(DetalhesCorridaClienteObj obj) {
        txtEndPartida.setText(this.obj.getResponse().getEndereco_partida().toString());

        txtnomeTaxista.setText(this.obj.getResponse().getTaxista().getNome());
        txtNumOs.setText(this.obj.getResponse().getId().toString());
        // The decimal point becomes a comma after the currency abbreviation, for example "R$" and
        // "25.50" give "R$ 25,50".
        String valorCorrida = clienteObj.getSiglaMoeda() + " " +
                this.obj.getResponse().getValor_corrida().replace(".", ",");
        txtvalor.setText(valorCorrida);
        // When there is no authorization number, the text view keeps whatever it already shows.
        if (this.obj.getResponse().getNumero_autorizacao() != null) {
            txtcodautorizacao.setText(this.obj.getResponse().getNumero_autorizacao().trim());
        }
        // Each event overwrites the date, so the last event in the list wins. An empty list leaves
        // the date view unchanged.
        for (DetalhesCorridaClienteObj.EventoSolicitacao es : this.obj.getResponse().getEventoSolicitacaos()) {
            txtDataCorrida.setText(Util.getDataFormatada(es.getData_hora()));
        }
        // The block is revealed only after every field above has been filled.
        findViewById(R.id.layAutorizacao).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        chamarServicoAutorizacaoPendente();
    }

    /**
     * Hides the progress indicator of each service created so far. The null checks cover services
     * that have not been built yet, since all three are created on demand.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (autorizacaoPendenteService != null) {
            autorizacaoPendenteService.hideProgress();
        }
        if (aceitarFinalizacaoService != null) {
            aceitarFinalizacaoService.hideProgress();
        }
        if (rejeitarFinalizacaoService != null) {
            rejeitarFinalizacaoService.hideProgress();
        }
    }

    /**
     * A new service is built on each tap. On success the screen finishes, and any non-empty
     * msgErro is still shown, whether or not the call succeeded.
     */
    private void autorizarFinalizacao() {
        aceitarFinalizacaoService = new AceitarFinalizacaoService(this, new ICallback() {

            @Override
            public void callback(final String msgErro, final Serializable resposta) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resposta != null && ((AceitarFinalizacaoObj) resposta).isSuccess()) {
                            finish();
                        }
                        if (!Util.ehVazio(msgErro)) {
                            Util.showMessageAviso(AutorizacaoActivity.this, msgErro);
                        }
                    }
                });
            }
        });

        AceitarFinalizacaoObj requestObj = new AceitarFinalizacaoObj();
        requestObj.getSolicitacao().setCliente_id(clienteObj.getClienteID());
        // The ride id comes from obj's response, which the pending lookup filled.
        requestObj.getSolicitacao().setId(this.obj.getResponse().getId().toString());
        requestObj.setUser_id(configObj.getToken());
        aceitarFinalizacaoService.enviar(requestObj);
    }

    /**
     * Builds a custom justification dialog. Nothing is sent until OK is pressed with text entered,
     * and Cancel just dismisses the dialog.
     */
    private void rejeitarFinalizacao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialogTxm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.justificativa_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        TextView title = dialogView.findViewById(R.id.title);
        Typeface boldFont = Util.getCustomFontNextHeavy(this);
        title.setTypeface(boldFont);

        final EditText edtJustificativa = dialogView.findViewById(R.id.edtJustificativa);
        Typeface originalFont = Util.getCustomFontMedium(this);
        edtJustificativa.setTypeface(originalFont);

        // The keyboard is requested 400 ms later, after alertDialog.show() at the end of this
        // method has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ManagerUtil.showSoftKeyboard(AutorizacaoActivity.this, edtJustificativa);
            }
        }, 400);

        Button btnOK = (Button) dialogView.findViewById(R.id.btnOK);
        StyleUtil.drawThemeColoredButton(this, btnOK);
        btnOK.setTypeface(Util.getCustomFontBold(this));
        btnOK.setText(getResources().getString(R.string.enviar));

        Button btnCancelar = dialogView.findViewById(R.id.btnCancelar);
        btnCancelar.setTypeface(Util.getCustomFontBold(this));
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.ehVazio rejects the text, a required-fields notice is shown and the
                // dialog stays open.
                if (Util.ehVazio(edtJustificativa.getText().toString())) {
                    Util.showMessageAviso(AutorizacaoActivity.this, R.string.camposObrigatorios);
                    return;
                }

                // The dialog is dismissed before the request is built and sent.
                alertDialog.dismiss();
                rejeitarFinalizacaoService = new RejeitarFinalizacaoService(AutorizacaoActivity.this, new ICallback() {
                    @Override
                    public void callback(final String msgErro, final Serializable resposta) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resposta != null && ((RejeitarFinalizacaoObj) resposta).isSuccess()) {
                                    finish();
                                }
                                if (!Util.ehVazio(msgErro)) {
                                    Util.showMessageAviso(AutorizacaoActivity.this, msgErro);
                                }
                            }
                        });
                    }
                });
                RejeitarFinalizacaoObj requestObj = new RejeitarFinalizacaoObj();
                requestObj.getSolicitacao().setCliente_id(clienteObj.getClienteID());
                requestObj.getSolicitacao().setId(obj.getResponse().getId().toString());
                requestObj.setUser_id(configObj.getToken());
                // The justification is sent exactly as typed, without trimming.
                requestObj.getSolicitacao().setJustificativa_passageiro(edtJustificativa.getText().toString());
                rejeitarFinalizacaoService.enviar(requestObj);
            }
        });
        alertDialog.show();
    }

    /**
     * The driver label changes for moto-taxi or executive service. Otherwise the layout's own text
     * stays.
     */
    private void inicializarView() {
        if (Util.isMotoTaxi(this)) {
            TextView txtLabelNomeTaxista = findViewById(R.id.txtLabelNomeTaxista);
            txtLabelNomeTaxista.setText(R.string.moto_nome_do_taxistaCAP);
        } else if (Util.isTaxiExecutivo(this)) {
            TextView txtLabelNomeTaxista = findViewById(R.id.txtLabelNomeTaxista);
            txtLabelNomeTaxista.setText(R.string.carro_nome_do_taxistaCAP);
        }
        txtDataCorrida = findViewById(R.id.txtdatahora);
        txtNumOs = findViewById(R.id.txtnumos);
        txtEndPartida = findViewById(R.id.txtenderecopartida);
        txtnomeTaxista = findViewById(R.id.txtnometaxista);
        txtvalor = findViewById(R.id.txtvalor);
        txtcodautorizacao = findViewById(R.id.txtcodautorizacao);

        TextView txtLabelCodAutorizacao = findViewById(R.id.txtLabelCodAutorizacao);
        TextView txtLabelNumOS = findViewById(R.id.textView2);
        TextView txtLabelEndereco = findViewById(R.id.textView3);
        TextView txtLabelNomeTaxista = findViewById(R.id.txtLabelNomeTaxista);
        TextView txtLabelDataHora = findViewById(R.id.textView5);
        TextView txtLabelValor = findViewById(R.id.txtLabelValor);
        Typeface typefaceMedium = Util.getCustomFontMedium(this);
        // Only the style flags of the bold font are kept. They are then applied as a style on top
        // of the medium typeface.
        int typefaceBold = Util.getCustomFontBold(this).getStyle();
        txtLabelCodAutorizacao.setTypeface(typefaceMedium);
        txtLabelNumOS.setTypeface(typefaceMedium);
        txtLabelEndereco.setTypeface(typefaceMedium);
        txtLabelNomeTaxista.setTypeface(typefaceMedium);
        txtLabelDataHora.setTypeface(typefaceMedium);
        txtLabelValor.setTypeface(typefaceMedium, typefaceBold);
        txtDataCorrida.setTypeface(typefaceMedium, typefaceBold);
        txtNumOs.setTypeface(typefaceMedium, typefaceBold);
        txtEndPartida.setTypeface(typefaceMedium, typefaceBold);
        txtnomeTaxista.setTypeface(typefaceMedium, typefaceBold);
        txtvalor.setTypeface(typefaceMedium, typefaceBold);
        txtcodautorizacao.setTypeface(typefaceMedium, typefaceBold);


        autorizar = (Button) findViewById(R.id.btnAutorizar);
        rejeitar = (Button) findViewById(R.id.btnRejeitar);
        autorizar.setTypeface(Util.getCustomFontBold(this));
        rejeitar.setTypeface(Util.getCustomFontBold(this));

        autorizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autorizarFinalizacao();
            }
        });

        rejeitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejeitarFinalizacao();
            }
        });

        Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with a fade-out animation in place of the default transition.
                finish();
                overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
            }
        });
        AppCompatTextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.autorizacaopend);
        txtHeader.setTextSize(15);
    }
}
