/*
 * Lets the passenger switch on or off the request filters configured for the client.
 * ClienteSetupObj supplies the filter list, FiltrosSolicitacaoSetupObj holds their states, and
 * FiltrosAdapter shows one checkable row per filter. Saving writes each row's state back under the
 * filter's string identifier and closes; back, by header button or hardware key, closes without
 * saving.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.passageiro.adapter.FiltrosAdapter;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

public class FiltrosActivity extends BaseFragmentActivity {
	private FiltrosSolicitacaoSetupObj filtrosSetup;
	private ClienteSetupObj clienteObj;
	private FiltrosAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtros_dialog);
		
		inicializarView();
	}
	
	@SuppressWarnings("deprecation")
	private void inicializarView() {
		this.clienteObj = ClienteSetupObj.carregar(this);
		// Loaded with the client's filter list, the same filters whose states are written on save.
		this.filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(this, clienteObj.getFiltros_solicitacao());
		
		ListView listFiltros = (ListView) findViewById(R.id.listFiltros);
		
		((TextView) findViewById(R.id.txtHeader)).setText(getResources().getString(R.string.filtroLabel));
		
		((Button)findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		
		Button btnSalvarFiltros = (Button) findViewById(R.id.btnSalvarFiltros);
		StyleUtil.drawThemeColoredButton(this, btnSalvarFiltros);

		btnSalvarFiltros.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The check array follows the order of the filter array the adapter was built
				// from, read again here from the same clienteObj, so index i in both refers to the
				// same filter.
				Boolean[] checkArray = adapter.getCheckArray();
				BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros = clienteObj.getFiltros_solicitacao();
				
				for (int i = 0; i < filtros.length; i++) {
					String filterName = filtros[i].getStringIdentifier();
					filtrosSetup.setValue(filterName, checkArray[i]);
				}
				
				back();
			}
		});
		
		BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros = clienteObj.getFiltros_solicitacao();
		adapter = new FiltrosAdapter(this, filtros);			
		listFiltros.setAdapter(adapter);
			
		btnSalvarFiltros.setTypeface(Util.getCustomFontBold(this));
		
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setTypeface(Util.getCustomFontNextHeavy(this));
		
		 /** Setting Empty View If List View Is Empty*/
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listFiltros.setVisibility(View.GONE);
			btnSalvarFiltros.setVisibility(View.GONE);
		}
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consumes only the first back press and starts tracking it so onKeyUp can act; repeats
	    // from a held key go to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	//Intercepta o botao Voltar
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Acts only on a tracked, uncanceled release, so the default back handling is replaced by
	    // the same fade-out close as the header button.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
	    	back();
	    	return true;
	    }
	    
	    return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Closes with no slide and a fade-out; no filter state is written here.
	 */
	public void back() {
		finish();
		overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
	}
}
