/*
 * Runs the login window and reports the outcome to the LoginCallback registered with
 * AccountManager. onCreate validates that callback, the app id and the app key, sizes the window
 * for the orientation, then startLoginFlow picks a route in this order: a stored ticket goes to a
 * server login, an available ClientLoginHelper goes to a client login, a required client update
 * shows a download dialog, and otherwise the login fragment is shown. Successful routes converge
 * on handleAccount, which stores the account, syncs messages, may require a real-name
 * authentication dialog, and ends in finishLoginSuccess. Failures report numbered ErrorMsg codes
 * and clear the stored account.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.account.AccountManager;
import app.sdk.core.account.ClientLoginHelper;
import app.dialog.AuthDialog;
import app.dialog.DownloadDialog;
import app.login.fragment.LoadingFragment;
import app.login.fragment.LoginFragment;
import app.login.fragment.RegisterFragment;
import app.sdk.core.request.LoginRequest;
import app.pay.core.ActivityUtil;
import app.pay.core.LogUtil;
import app.pay.core.NotifySync;
import app.pay.core.PayLogUtils;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.model.DataResponse;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

import app.net.request.ApiCallback;

public class YYHLoginActivity extends BaseActivity implements LoginFragment.LoginListener, RegisterFragment.RegisterListener,
		ClientLoginHelper.ClientLoginListener {

	/**
	 * 0 is the login page and 1 the register page; onBackPressed acts on this value.
	 */
	private int currentPage = 0;
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	/**
	 * Filled by checkLoginConfig in onCreate before any login step runs.
	 */
	private LoginCallback loginCallback;
	/**
	 * Created in startLoginFlow and may be null there; handleLoginResponse and onActivityResult
	 * call it directly.
	 */
	private ClientLoginHelper clientHelper;

	/**
	 * Each fragment is created once and reused on later switches; a page value other than 0 or 1
	 * leaves the fragment null.
	 */
	private void showPage(int page) {
		currentPage = page;
		LoadingFragment fragment = null;
		switch ( page ) {
			case 0:
				if ( loginFragment == null ) {
					loginFragment = LoginFragment.newInstance();
				}
				fragment = loginFragment;
				break;
			case 1:
				if ( registerFragment == null ) {
					registerFragment = RegisterFragment.newInstance();
				}
				fragment = registerFragment;
				break;
		}
		getSupportFragmentManager().beginTransaction().replace( ResourceUtil.getId( this, "yyh_layout_login_activity" ), fragment )
				.commit();
	}

	/**
	 * The nickname is used if set, otherwise the user name. A 15-character name keeps its first 11
	 * characters plus "..", giving 13. The toast sits at the top, centred horizontally, 80dp down
	 * minus the status bar height.
	 */
	private void showWelcomeToast(Activity context, Account account) {
		String userName = TextUtils.isEmpty( account.nickName ) ? account.userName : account.nickName;
		// 当长度大于12字符时，留11字符 + ".."
		if ( userName.length() > 12 ) {
			userName = userName.substring( 0, 11 ) + "..";
		}
		// User11.. 欢迎回来
		String hintText = String.format( "%1$s\n欢迎回来", userName );
		View toastView = LayoutInflater.from( context ).inflate( ResourceUtil.getLayoutId( this, "yyh_dialog_progress" ), null );
		TextView contentText = toastView.findViewById( ResourceUtil.getId( this, "yyh_text_dialog_progress" ) );
		contentText.setText( hintText );
		Toast toast = new Toast( context );
		toast.setDuration( Toast.LENGTH_LONG );
		int toastY = ToastUtil.dpToPx( context, 80 ) - ActivityUtil.getStatusBarHeight( context );
		toast.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, toastY );
		toast.setView( toastView );
		toast.show();
	}

	public static void launch(Context context) {
		if ( context == null ) {
			return;
		}
		Intent intent = new Intent( context, YYHLoginActivity.class );
		if ( !( context instanceof Activity ) ) {
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}

	/**
	 * The callback receives the error first, then the stored account is set to null.
	 */
	private void notifyLoginError(ErrorMsg error) {
		if ( loginCallback != null ) {
			loginCallback.onLoginError( this, error );
		}
		AccountManager.setAccount( this, null );
	}

	/**
	 * On failure the stored login is cleared. If the client is available, a client login is
	 * retried with true as the second argument; when it cannot start, error 2003 is reported and
	 * the window closes. Without the client, error 2005 with the failure detail is reported and
	 * the login page is shown.
	 */
	private void handleLoginResponse(DataResponse<Account> resp) {
		if ( resp != null && resp.isSuccess() && resp.data != null ) {
			LogUtil.debug( "YYHLoginActivity", "ticket login success ..." );
			handleAccount( resp.data );
		} else {
			AccountManager.clearLogin( YYHLoginActivity.this );
			// 登录失败，判断客户端是否可用
			String errorMsg = resp == null ? "login response is null" : resp.data == null ? "login response account is null"
					: "login response message is " + resp.getMessage();
			LogUtil.error( "YYHLoginActivity", "login error -> " + errorMsg );
			if ( ClientLoginHelper.isClientAvailable( YYHLoginActivity.this ) ) {
				if ( !clientHelper.startLogin( YYHLoginActivity.this, true ) ) {
					String startError = getString( ResourceUtil.getStringId( this, "yyh_message_start_client_failed" ) );
					notifyLoginError( new ErrorMsg( 2003, startError ) );
					finish();
				}
			} else {
				notifyLoginError( new ErrorMsg( 2005, errorMsg ) );
				showPage( 0 );
			}
		}
	}

	/**
	 * The account is stored and messages are synced before any authentication check. If
	 * authentication is forced and the account is not real-name authenticated, a dialog must
	 * succeed before login completes; cancelling it ends the login as cancelled. The dialog's show
	 * and dismiss events toggle the loading indicator.
	 */
	private void handleAccount(Account account) {
		AccountManager.setAccount( YYHLoginActivity.this, account );
		syncMessages();
		if ( account.isForceAuthentication && !account.isRealNameAuthentication() ) {
			// 强制认证
			final AuthDialog authDialog = new AuthDialog( this, true );
			authDialog.setListener( new AuthDialog.AuthDialogListener() {

				@Override
				public void onAuthenticationSuccess() {
					finishLoginSuccess();
				}

				@Override
				public void onAuthenticationCancel() {
					cancelLoginWithAuthFlow();
				}

				@Override
				public void onDismissDialog() {
					dismissLoading();
				}

				@Override
				public void onShowDialog() {
					showLoading();
				}
			} );
			authDialog.show();
		} else {
			finishLoginSuccess();
		}
	}

	/**
	 * A network error reports 2004; the window then closes if the client is available, otherwise
	 * the login page is shown. A completed response always goes through handleLoginResponse.
	 */
	private void loginWithTicket(String ticket) {
		showLoading( getString( ResourceUtil.getStringId( this, "yyh_text_progress_login" ) ) );
		ApiCallback apiCallback = new ApiCallback() {

			@Override
			public void onError(Exception e) {
				dismissLoading();
				String errorMsg = getString( ResourceUtil.getStringId( getBaseContext(), "yyh_message_login_failed" ) );
				notifyLoginError( new ErrorMsg( 2004, errorMsg ) );
				LogUtil.error( "YYHLoginActivity", "login error -> " + e.getMessage() );
				if ( ClientLoginHelper.isClientAvailable( getBaseContext() ) ) {
					finish();
				} else {
					showPage( 0 );
				}
			}

			@Override
			public void onCompleted(String json) {
				dismissLoading();
				DataResponse<Account> resp = Account.parseResponse( json );
				handleLoginResponse( resp );
			}
		};

		new LoginRequest( this, ticket, apiCallback ).execute();
	}

	/**
	 * A missing callback throws, because no error could be reported without it. An app id of 0 or
	 * less reports 2001, and an empty app key reports 2002.
	 */
	private boolean checkLoginConfig() {
		loginCallback = AccountManager.getLoginCallback();
		if ( loginCallback == null ) {
			throw new IllegalArgumentException( "login callback is null" );
		}
		if ( ToastUtil.getAppId() <= 0 ) {
			loginCallback.onLoginError( this, new ErrorMsg( 2001, "invalid appId" ) );
			return false;
		}
		if ( TextUtils.isEmpty( ToastUtil.getAppKey() ) ) {
			loginCallback.onLoginError( this, new ErrorMsg( 2002, "invalid appKey" ) );
			return false;
		}
		return true;
	}

	/**
	 * Unlike cancelLoginCallback, this also clears the stored login, so a user who refuses forced
	 * authentication must log in again.
	 */
	private void cancelLoginWithAuthFlow() {
		if ( loginCallback != null ) {
			loginCallback.onLoginCancel();
		}
		AccountManager.setAccount( this, null );
		AccountManager.clearLogin( this );
		finish();
	}

	private void cancelLoginCallback() {
		if ( loginCallback != null ) {
			loginCallback.onLoginCancel();
		}
		AccountManager.setAccount( this, null );
		finish();
	}

	/**
	 * The welcome toast is shown even when no callback exists, but the login event is logged only
	 * together with the success callback.
	 */
	private void finishLoginSuccess() {
		showWelcomeToast( this, AccountManager.getAccount() );
		if ( loginCallback != null ) {
			loginCallback.onLoginSuccess( YYHLoginActivity.this, AccountManager.getAccount() );
			PayLogUtils.logLogin( this );
		}
		finish();
	}

	private void syncMessages() {
		NotifySync.syncNotify( this );
		NotifySync.syncLetters( this );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		// The config check runs before setContentView, so an invalid config closes the window
		// without showing a layout.
		if ( !checkLoginConfig() ) {
			finish();
			return;
		}
		setContentView( ResourceUtil.getLayoutId( this, "yyh_activity_login" ) );
		int orientation = YYHSDKAPI.cpInfo.orientation;
		double widthPercent;
		double heightPercent;
		int minWidthDp;
		int minHeightDp;
		// Sensor-landscape uses half the width and a minimum width of 360dp; every other
		// orientation uses the wider fraction and a minimum height of 310dp instead.
		if ( orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ) {
			widthPercent = 0.5;
			heightPercent = 0.8888888888888888;
			minWidthDp = 360;
			minHeightDp = 0;
		} else {
			widthPercent = 0.8888888888888888;
			heightPercent = 0.4375;
			minWidthDp = 0;
			minHeightDp = 310;
		}

		ActivityUtil.setWindowSize( this, widthPercent, heightPercent, minWidthDp, minHeightDp );

		startLoginFlow();
	}

	/**
	 * A stored ticket takes priority over the client route. The client route passes the saved
	 * client-login flag, and if the login cannot start it reports 2003 and closes.
	 */
	public void startLoginFlow() {
		String ticket = AccountManager.getTicket( this );
		LogUtil.debug( "YYHLoginActivity", "ticket is -> " + ticket );
		clientHelper = ClientLoginHelper.create( this, this );
		if ( !TextUtils.isEmpty( ticket ) ) {
			// 服务端登录
			loginWithTicket( ticket );
		} else if ( clientHelper != null ) {
			// 客户端登录
			boolean justRequest = AccountManager.getClientLoginFlag( this );
			if ( !clientHelper.startLogin( this, justRequest ) ) {
				notifyLoginError( new ErrorMsg( 2003,
						getString( ResourceUtil.getStringId( YYHLoginActivity.this, "yyh_message_start_client_failed" ) ) ) );
				finish();
			}
		} else if ( ClientLoginHelper.isClientUpdateRequired( this ) ) {
			// 提示更新
			DownloadDialog dialog = new DownloadDialog( YYHLoginActivity.this );
			dialog.setTitleText( getString( ResourceUtil.getStringId( YYHLoginActivity.this, "yyh_text_download_title_update" ) ) );
			dialog.setMessageText( getString( ResourceUtil.getStringId( YYHLoginActivity.this, "yyh_text_download_content_update" ) ) );
			dialog.setButtonText( getString( ResourceUtil.getStringId( YYHLoginActivity.this, "yyh_btn_download_operate_update" ) ) );
			// Both cancelling and dismissing the update dialog close the login window, so this
			// route never reaches the login page.
			dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			} );
			dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			} );
			dialog.show();
		} else {
			showPage( 0 );
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		// Forwards every result to clientHelper so it can finish a client login it started.
		clientHelper.onActivityResult( requestCode, resultCode, data );
	}

	/**
	 * On the login page the back key does nothing; on the register page it returns to login.
	 */
	@Override
	public void onBackPressed() {
		// 在登录页时不响应返回键
		if ( currentPage != 0 ) {
			showPage( 0 );
		}
	}

	@Override
	public void onRetrievePassword() {
		showPage( 1 );
	}

	@Override
	public void onLoginSucceeded(Account account) {
		handleAccount( account );
	}

	@Override
	public void onClientLoginSuccess(String ticket) {
		loginWithTicket( ticket );
		AccountManager.setClientLoginFlag( this, true );
	}

	@Override
	public void onRetrievePasswordSuccess() {
		ToastUtil.showToastRes( this, ResourceUtil.getStringId( this, "yyh_toast_retrieve_password_success" ) );
		showPage( 0 );
	}

	@Override
	public void onClientLoginCancel() {
		cancelLoginCallback();
		LogUtil.debug( "YYHLoginActivity", "login cancel from client" );
	}

	@Override
	public void onBackToLogin() {
		showPage( 0 );
	}

	@Override
	public void onLoginClosed() {
		cancelLoginCallback();
	}

	@Override
	public void onClientLoginFailed() {
		// A client failure also sets the flag, then reports 2006 and closes.
		AccountManager.setClientLoginFlag( this, true );
		String errorMsg = getString( ResourceUtil.getStringId( YYHLoginActivity.this, "yyh_message_login_failed" ) );
		notifyLoginError( new ErrorMsg( 2006, errorMsg ) );
		LogUtil.error( "YYHLoginActivity", "login failed from client" );
		finish();
	}

}
