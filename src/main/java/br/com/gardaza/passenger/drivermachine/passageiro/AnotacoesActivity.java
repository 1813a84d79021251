/*
 * Edits a free-text note held in the stored evaluation setup object. onCreate loads that object
 * and fills the edit field from it, and the header back button trims the text, saves it into the
 * object and closes the screen. The activity also listens for global layout on the relative
 * layout: the first pass resizes it to the display height minus the nav bar image height minus 10,
 * and the hitted flag turns every later pass into a no-op. The CheckApp running flag is set on
 * resume and cleared on pause.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.shared.AvaliacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;

public class AnotacoesActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private EditText edtAnotacoes;
    private AvaliacaoSetupObj avaliacaoObj;
    private RelativeLayout relativeLayout;
    private View imgNavBar;
    /**
     * Becomes true after the first resize. Setting new layout params requests another layout pass,
     * so without this flag each pass would rebuild and reapply the params.
     */
    private boolean hitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anotacoes);
        avaliacaoObj = AvaliacaoSetupObj.carregar(this);
        inicializaView();
        // Filled once from the stored object, so text typed before leaving the screen and coming
        // back is kept.
        edtAnotacoes.setText(avaliacaoObj.getAnotacao());
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckApp.setRunning(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
    }

    private void inicializaView() {
        edtAnotacoes = findViewById(R.id.edtAnotacoes);

        Button btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setText(R.string.voltar);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is trimmed and saved before finish(), so the next onCreate reads it
                // back into the field.
                avaliacaoObj.setAnotacao(edtAnotacoes.getText().toString().trim());
                avaliacaoObj.salvar(AnotacoesActivity.this);
                finish();
            }
        });

        imgNavBar = findViewById(R.id.imgNavbar);

        Button btnContinueHeader = findViewById(R.id.btnContinueHeader);
        btnContinueHeader.setVisibility(View.GONE);

        relativeLayout = findViewById(R.id.relativeLayout);
        ViewTreeObserver vto = relativeLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (hitted) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        int altura = display.getHeight();
        int alturaNavBar = imgNavBar.getHeight();
        int largura = display.getWidth();

        // Width is the full display width. For example, a 1920 px display with a 150 px nav bar
        // gives 1920 - 150 - 10 = 1760 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(largura, altura - alturaNavBar - 10);
        relativeLayout.setLayoutParams(layoutParams);
        hitted = true;
    }
}
