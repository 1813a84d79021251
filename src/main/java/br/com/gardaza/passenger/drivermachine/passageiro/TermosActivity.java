/*
 * Shows the terms-of-use page in a WebView loaded from the server base URL plus the terms path,
 * sending the app key as an extra request header. A header bar shows the terms title, and its back
 * button closes the screen with a fade.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.util.HashMap;
import java.util.Map;

public class TermosActivity extends BaseFragmentActivity {

	private TextView txtHeader;
	private Button btnBackHeader;

	private static final String URL_TERMOS_USO = "termos";
	private WebView wvtermos;
	/**
	 * Extra HTTP headers passed with the WebView load; it holds only the trimmed App-Key value.
	 */
	private Map<String, String> headerMap ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.termos);

		inicializarView();
	}
	private void inicializarView() {

		headerMap = new HashMap< >();
		headerMap.put("App-Key", Util.getAppKey(this).trim());


		wvtermos	= (WebView)findViewById(R.id.wvtermos);

		WebSettings webSettings = wvtermos.getSettings();
		// JavaScript is enabled before the load so that the served page can run its scripts.
		webSettings.setJavaScriptEnabled(true);

		// The path constant is joined to Util.getURL with no separator, so any slash between them
		// has to come from the base URL.
		wvtermos.loadUrl(Util.getURL(this)+URL_TERMOS_USO,headerMap);

		txtHeader = (TextView)findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.termos);

		btnBackHeader = (Button)findViewById(R.id.btnBackHeader);

		btnBackHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// This runs right after finish so the fade pair replaces the default animation for
				// this closing.
				overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
			}
		});
	}
}
