package br.com.gardaza.passenger.drivermachine;

/**
 * Target of the splash without a signed-in account and of logout.
 */
public class LoginActivity extends BaseFragmentActivity {
}
