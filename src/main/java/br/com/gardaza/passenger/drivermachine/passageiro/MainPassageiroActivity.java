package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;

import br.com.gardaza.passenger.drivermachine.MapControllerActivity;
import br.com.gardaza.passenger.drivermachine.R;

/**
 * Main screen, target of the splash after sign-in, of the ride notifications and of the footer's main button:
 * the map at the device's location under a header whose buttons open the screens of the footer's buttons of
 * the same names.
 */
public class MainPassageiroActivity extends MapControllerActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first layout pass sets the map padding below the header.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_passageiro);
    }

    @Override
    protected void doConfigPressed() {
        abrir(ConfiguracaoActivity.class);
    }

    @Override
    protected void doHistoricoPressed() {
        abrir(MinhasCorridasActivity.class);
    }

    @Override
    protected void doFavoritosPressed() {
        abrir(MeusTaxistasFavoritosActivity.class);
    }

    @Override
    protected void doConversasPressed() {
        abrir(MensagensActivity.class);
    }

    /**
     * CLEAR_TOP reuses an existing instance of the target screen in the back stack.
     */
    private void abrir(Class<?> tela) {
        Intent intent = new Intent(this, tela);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
