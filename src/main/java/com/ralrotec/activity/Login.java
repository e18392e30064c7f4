/*
 * Lets the user either sign in with a username and password or add a cinema membership card,
 * choosing the mode from CommonUtils.isTablet when the screen is created. Both paths check the
 * fields in onSubmitClicked and then run network requests through startRequestWithId.
 * pendingAction records which step is in flight, so onRequestSucceeded knows what comes next. Card
 * mode goes CinemaConfig, then the canWebBuy check, then CinemaAuth, then saving the card; login
 * mode goes LoginRequest, then storing credentials. The chosen cinema and card results travel
 * through static fields on SelectedCinema, CardAuthResult and MyCardsList, and the screen reports
 * back with setResult(resultCode) before finishing.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.cinemacard.CinemasInTheCity;
import com.ralrotec.cinemacard.model.CardAuthResult;
import com.ralrotec.cinemacard.model.CinemaHall;
import com.ralrotec.cinemacard.model.SelectedCinema;
import com.ralrotec.cinemacard.request.CinemaAuth;
import com.ralrotec.cinemacard.request.CinemaConfig;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.CardInfo;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.LoginRequest;
import com.ralrotec.util.StringUtils;

public class Login extends NetworkActiviy {
	/**
	 * Static and shared by every instance: each exit (login done, card added, back) passes it to
	 * setResult, and the values 3 and 4 also keep the cinema row from opening the cinema list in
	 * onClick.
	 */
	public static int resultCode = 0;
	/** The result of a login that the seat map started for booking (resultCode 2). */
	public static final int RESULT_CODE_LOGIN = 2;
	private Button addOrLoginButton;
	/**
	 * Read from the LOGIN_AUTO preference, defaulting to true; it presets the checkbox and decides
	 * whether showLoginMode fills in the saved password.
	 */
	private boolean autoLogin;
	private CheckBox autoLoginCheckBox;
	private RelativeLayout autoLoginRow;
	private CinemaAuth bindCardTask;
	private LinearLayout cardNumberRow;
	private LinearLayout cardPasswordRow;
	private EditText cardNumberInput;
	private EditText cardPasswordInput;
	private LinearLayout cinemaLayout;
	private TextView cinemaNameText;
	/**
	 * True shows the card-adding form and false the login form; onCreate overwrites this default
	 * with CommonUtils.isTablet.
	 */
	private boolean cardMode = true;
	private CinemaHall selectedHall;
	private CinemaConfig addCardTask;
	private LoginRequest loginTask;
	private TextView hintText;
	private EditText usernameInput;
	private EditText passwordInput;
	private LinearLayout loginFieldsRow;
	private Button registerButton;
	private Button loginSubmitButton;
	/**
	 * savedUsername through savedCardPassword hold the field text across onPause and onResume,
	 * because the mode redraw in onResume clears or refills the fields.
	 */
	private String savedUsername;
	private String savedPassword;
	private String savedCardNumber;
	private String savedCardPassword;
	private boolean savePasswordFlag;
	private Button submitButton;
	/**
	 * Which request is in flight: 1 is login, 3 is cinema config and 4 is card auth; it becomes -1
	 * after a step ends or fails, so a late success callback does nothing.
	 */
	private int pendingAction = 0;
	private TextView titleText;

	/**
	 * Second card step, run after the cinema config request succeeds. If SelectedCinema.canWebBuy
	 * is "0" the chain stops with a message; otherwise the trimmed card number and the untrimmed
	 * password go to the auth request.
	 */
	private void sendRequest() {
		if (SelectedCinema.canWebBuy.equals("0")) {
			hideProgress();
			ApiRequest.networkErrorMessage = "很抱歉，该影院暂时没用开通网购，请选择其他影院。";
			showToast(ApiRequest.networkErrorMessage);
			return;
		}
		String cardNum = cardNumberInput.getText().toString().trim();
		String cardPwd = cardPasswordInput.getText().toString();
		startBindCard(cardNum, cardPwd);
	}

	/**
	 * Runs after a login request succeeds. It shows whatever ApiRequest.networkErrorMessage holds
	 * whenever a login task exists. Then, only if CommonUtils.isLoggedIn reports a session, it
	 * saves the preferences and closes the screen; otherwise the user stays on the form.
	 */
	private void dismissLoadingView() {
		if (loginTask != null) {
			showToast(ApiRequest.networkErrorMessage);
		}
		if (CommonUtils.isLoggedIn()) {
			String pwd;
			// With the box ticked the session id is kept for the next launch; unticked, it is
			// blanked so no session is carried over.
			if (autoLoginCheckBox.isChecked()) {
				LeyingTicketApp.getShareHelper().putValue("LOGIN_AUTO", Boolean.valueOf(true));
				LeyingTicketApp.getShareHelper().putValue("SESSION_ID", AppConfig.sessionId);
			} else {
				LeyingTicketApp.getShareHelper().putValue("LOGIN_AUTO", Boolean.valueOf(false));
				LeyingTicketApp.getShareHelper().putValue("SESSION_ID", "");
			}
			pwd = passwordInput.getText().toString();
			// A server username of 11 or more characters is saved as returned, and a shorter one
			// is replaced by the typed text; for example, a length of 10 stores the field text,
			// while 11 stores AppConfig.username.
			if (AppConfig.username.length() < 11) {
				LeyingTicketApp.getShareHelper().putValue("LOGIN_USERNAME", usernameInput.getText().toString());
			} else {
				LeyingTicketApp.getShareHelper().putValue("LOGIN_USERNAME", AppConfig.username);
			}
			// The password is remembered only when auto-login is ticked; otherwise an empty string
			// overwrites any earlier one.
			LeyingTicketApp.getShareHelper().putValue("LOGIN_PASSWORD", autoLoginCheckBox.isChecked() ? pwd : "");
			if (autoLoginCheckBox.isChecked()) {
				LeyingTicketApp.getShareHelper().putValue("LOGIN_AUTO", Boolean.valueOf(true));
			}
			// Clears the flag that onCreate copies into cardMode, so the next opening starts in
			// login mode; startConnect sets it back to true after any card attempt.
			CommonUtils.isTablet = false;
			Intent intent = new Intent();
			setResult(resultCode, intent);
			finish();
		}
	}

	/**
	 * Looks up every view, loads the auto-login and card-password preferences and draws the
	 * current mode. It must run before bindListeners and onResume, which both use these fields.
	 */
	private void initViews4() {
		titleText = (TextView) findViewById(R.id.leyingTitle);
		hintText = (TextView) findViewById(R.id.hint);
		cardNumberInput = (EditText) findViewById(R.id.card_username);
		cardPasswordInput = (EditText) findViewById(R.id.card_password);
		cardNumberRow = (LinearLayout) findViewById(R.id.card_username_layout);
		cardPasswordRow = (LinearLayout) findViewById(R.id.card_password_layout);
		loginFieldsRow = (LinearLayout) findViewById(R.id.login_fields_layout);
		autoLogin = LeyingTicketApp.getShareHelper().getBoolean("LOGIN_AUTO", true);
		savePasswordFlag = LeyingTicketApp.getShareHelper().getFlag("SHARE_CINEMA_CARD_PASSWORD_SAVE");
		cinemaLayout = (LinearLayout) findViewById(R.id.create_cinema_select);
		cinemaNameText = (TextView) findViewById(R.id.tv_cinema_name);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		cardNumberInput.setOnFocusChangeListener(this);
		cardPasswordInput.setOnFocusChangeListener(this);
		usernameInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		addOrLoginButton = (Button) findViewById(R.id.add_user);
		registerButton = (Button) findViewById(R.id.register);
		autoLoginRow = (RelativeLayout) findViewById(R.id.other_button_layout);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
		loginSubmitButton = (Button) findViewById(R.id.login_button);
		if (this.cardMode) {
			showCardMode();
		} else {
			showLoginMode();
		}
		// onResume puts these back into the fields, so they start as what the mode filled in.
		savedUsername = usernameInput.getText().toString();
		savedPassword = passwordInput.getText().toString();
		// Only a login that opened the registration closes when it is done, not one opened later.
		Register.registrationDone = false;
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new LoginSubmitListener(this));
	}

	/**
	 * Wires the remaining buttons to their listener classes, each given this activity; onCreate
	 * calls it once, after initViews4.
	 */
	private void bindListeners() {
		addOrLoginButton.setOnClickListener(new LoginAddUserListener(this));
		registerButton.setOnClickListener(new LoginRegisterListener(this));
		loginSubmitButton.setOnClickListener(new ForgotPasswordListener(this));
	}

	/**
	 * Handles the submit button. Card mode needs a card number, a password and a chosen cinema,
	 * then calls addCard. Login mode logs a stat event, needs both fields, then logs in with the
	 * trimmed username and the untrimmed password. Only the first missing field found is reported.
	 */
	final void onSubmitClicked() {
		if (this.cardMode) {
			if (cardNumberInput.getText().toString().length() == 0 || cardPasswordInput.getText().toString().length() == 0) {
				if (cardNumberInput.getText().toString().length() == 0) {
					showToast("请输入会员卡号");
					return;
				} else if (cardPasswordInput.getText().toString().length() == 0) {
					showToast("请输入密码");
					return;
				} else {
					return;
				}
			} else if (cinemaNameText.getText().equals("请选择您的发卡影院")) {
				showToast("请选择您的发卡影院");
				return;
			} else {
				addCard();
				return;
			}
		}
		StatHelper.logEvent(this, "LYCenterRegister");
		if (usernameInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
			if (usernameInput.getText().toString().length() == 0) {
				showToast("请输入用户名");
				return;
			} else if (passwordInput.getText().toString().length() == 0) {
				showToast("请输入密码");
				return;
			} else {
				return;
			}
		} else {
			startLogin(usernameInput.getText().toString().trim(),
					passwordInput.getText().toString());
		}
	}

	/**
	 * First card step. It rejects a missing cinema id and any card already in MyCardsList with the
	 * same number and cinema id; the same number at another cinema is allowed. It then starts the
	 * cinema config request with id 343.
	 */
	private void addCard() {
		if (SelectedCinema.cinemaId == null || SelectedCinema.cinemaId.length() == 0) {
			showAlert("请先选择影院");
			return;
		}
		String addCardNum = cardNumberInput.getText().toString().trim();
		for (int i = 0; i < MyCardsList.cardList.size(); i++) {
			if (((CardInfo) MyCardsList.cardList.get(i)).cardNumber.equals(addCardNum)
					&& ((CardInfo) MyCardsList.cardList.get(i)).cinemaId.equals(SelectedCinema.cinemaId)) {
				showAlert("该卡已经添加");
				return;
			}
		}
		addCardTask = new CinemaConfig(SelectedCinema.cinemaId);
		startRequestWithId(addCardTask, 343);
		pendingAction = 3;
	}

	/**
	 * Hides the soft keyboard for the username and password fields only; the card fields are not
	 * covered.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
	}

	/**
	 * Shows the card rows and the cinema picker, and hides the login rows and the register and
	 * other buttons. The card number is cleared every time, so a caller that wants it kept must
	 * restore it afterwards, as onResume does.
	 */
	private void showCardMode() {
		focusEditTextDelayed(cardNumberInput.isFocused(), cardNumberInput);
		cardNumberRow.setVisibility(View.VISIBLE);
		cardPasswordRow.setVisibility(View.VISIBLE);
		loginFieldsRow.setVisibility(View.GONE);
		titleText.setText("我的影院会员卡");
		addOrLoginButton.setText("添加");
		cardNumberInput.setText("");
		autoLoginRow.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		cinemaLayout.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(SelectedCinema.cinemaName)) {
			cinemaNameText.setText(SelectedCinema.cinemaName);
		} else {
			cinemaNameText.setText("请选择您的发卡影院");
		}
		registerButton.setVisibility(View.GONE);
		loginSubmitButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the login rows with the saved username. The password is cleared, then refilled from
	 * the LOGIN_PASSWORD preference only when autoLogin is true.
	 */
	private void showLoginMode() {
		focusEditTextDelayed(usernameInput.isFocused(), usernameInput);
		cardNumberRow.setVisibility(View.GONE);
		cardPasswordRow.setVisibility(View.GONE);
		loginFieldsRow.setVisibility(View.VISIBLE);
		titleText.setText("登录");
		addOrLoginButton.setText("登录");
		usernameInput.setText(LeyingTicketApp.getShareHelper().getString("LOGIN_USERNAME"));
		passwordInput.setText("");
		passwordInput.setHint(R.string.hint_pwd);
		autoLoginRow.setVisibility(View.VISIBLE);
		autoLoginCheckBox.setChecked(autoLogin);
		hintText.setVisibility(View.GONE);
		if (autoLogin) {
			passwordInput.setText(LeyingTicketApp.getShareHelper().getString("LOGIN_PASSWORD"));
		}
		cinemaLayout.setVisibility(View.GONE);
		registerButton.setVisibility(View.VISIBLE);
		loginSubmitButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Final card step, after the auth request. An auth of "0" only shows a failure and leaves the
	 * screen open. Any other value builds a CardInfo from CardAuthResult and the selected cinema,
	 * stores it as the default payment card in preferences, adds and saves it in MyCardsList,
	 * hands it to SelectSeatActivity and finishes.
	 */
	private void startConnect() {
		hideProgress();
		if (CardAuthResult.auth.equals("0")) {
			showToast("很抱歉，该会员卡验证失败。");
		} else {
			CardInfo cardInfo = new CardInfo();
			cardInfo.cardNumber = CardAuthResult.cardNumber;
			cardInfo.cardPassword = CardAuthResult.password;
			cardInfo.cardName = CardAuthResult.userName;
			cardInfo.cinemaName = SelectedCinema.cinemaName;
			cardInfo.cinemaId = SelectedCinema.cinemaId;
			cardInfo.setCardId(CardAuthResult.cardId);
			cardInfo.balance = CardAuthResult.balance;
			cardInfo.cardLevel = CardAuthResult.cardLevel;
			cardInfo.expireDate = CardAuthResult.expireDate;
			getShareHelper().putValue("SHARE_CINEMA_CARDNUM_PAY", cardInfo.cardNumber);
			getShareHelper().putValue("SHARE_CINEMA_ID_DEFAULT_PAY", cardInfo.cinemaId);
			MyCardsList.cardList.add(cardInfo);
			MyCardsList.saveCards();
			SelectSeatActivity.cinemaInfo = cardInfo;
			Intent intent = new Intent();
			setResult(resultCode, intent);
			finish();
		}
		// Runs on both branches, so this screen reopens in card mode after any card attempt.
		CommonUtils.isTablet = true;
	}

	@Override
	protected void onRequestSucceeded() {
		// Advances the chain recorded in pendingAction. Case 3 leaves the progress showing because
		// another request follows; case 4 resets the state before startConnect, so a repeated
		// callback does nothing.
		switch (this.pendingAction) {
		case 1:
			hideProgress();
			dismissLoadingView();
			this.pendingAction = -1;
			break;
		// Opens payment with the hall taken from the launching intent, then closes this screen.
		case 2:
			hideProgress();
			Intent i = new Intent(this, Ticket_Pay_New.class);
			i.putExtra("selectHall", this.selectedHall);
			startActivity(i);
			finish();
			break;
		case 3:
			sendRequest();
			break;
		case 4:
			this.pendingAction = -1;
			startConnect();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the login request with id 335 and marks step 1, whose success leads to
	 * dismissLoadingView.
	 */
	private void startLogin(String inputUsername, String inputPassword) {
		loginTask = new LoginRequest(inputUsername, inputPassword);
		startRequestWithId(loginTask, 335);
		pendingAction = 1;
	}

	/**
	 * After the base handling, shows the server message and drops the pending step, so a failed
	 * card chain must start again from addCard.
	 */
	@Override
	protected void onServerError() {
		super.onServerError();
		showToast(ApiRequest.networkErrorMessage);
		this.pendingAction = -1;
	}

	/**
	 * Runs LoginFocusRunnable 100 ms later on a Handler for this thread, so it comes after the
	 * rest of show*Mode has changed the rows' visibility.
	 */
	private void focusEditTextDelayed(boolean hasFocus, EditText editText) {
		new Handler().postDelayed(new LoginFocusRunnable(this,
				editText, hasFocus), 100);
	}

	/**
	 * Stores the card number in CommonUtils.loginUsername and sets step 4 before starting the auth
	 * request with id 344.
	 */
	private void startBindCard(String num, String password) {
		CommonUtils.loginUsername = num;
		this.pendingAction = 4;
		bindCardTask = new CinemaAuth(SelectedCinema.cinemaId, num, password);
		startRequestWithId(bindCardTask, 344);
	}

	/**
	 * Back also reports resultCode, so the caller gets the same code whether the user finished or
	 * left.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		super.onBackPressed();
	}

	/**
	 * Reads the hall before initViews4, so showCardMode shows that hall's cinema name; without a
	 * hall, whatever SelectedCinema already holds is shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_card);
		if (getIntent() != null) {
			selectedHall = (CinemaHall) getIntent().getSerializableExtra("selectHall");
			cardMode = CommonUtils.isTablet;
			if (selectedHall != null) {
				SelectedCinema.cinemaId = selectedHall.getCinemaId();
				SelectedCinema.cinemaName = selectedHall.getCinemaName();
			}
			initViews4();
			bindListeners();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Tapping the cinema row opens the city cinema list, except when resultCode is 3 or 4, which
	 * leaves the current cinema in place.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.cinemaLayout && resultCode != 3 && resultCode != 4) {
			startActivity(new Intent(this, CinemasInTheCity.class));
		}
	}

	/**
	 * Keeps every field's text, because onResume redraws the mode, and the redraw clears the card
	 * number and the password.
	 */
	@Override
	protected void onPause() {
		savedUsername = usernameInput.getText().toString();
		savedPassword = passwordInput.getText().toString();
		savedCardNumber = cardNumberInput.getText().toString();
		savedCardPassword = cardPasswordInput.getText().toString();
		super.onPause();
	}

	/**
	 * Redraws the mode and finishes once if Register.registrationDone is set, clearing the flag
	 * first. It then puts back the text saved in initViews4 or onPause; the restore must follow
	 * the redraw or the cleared fields would win.
	 */
	@Override
	protected void onResume() {
		if (this.cardMode) {
			showCardMode();
		} else {
			showLoginMode();
		}
		if (Register.registrationDone) {
			Register.registrationDone = false;
			finish();
		}
		usernameInput.setText(savedUsername);
		passwordInput.setText(savedPassword);
		cardNumberInput.setText(savedCardNumber);
		cardPasswordInput.setText(savedCardPassword);
		super.onResume();
	}
}
