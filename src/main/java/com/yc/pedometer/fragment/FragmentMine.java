/*
 * Builds the "mine" tab: a menu of rows that each open another screen or dialog, with row
 * visibility set from device type, locale, gender, binding state and function-list flags read
 * through SPUtil and GetFunctionList. onCreateView inflates and wires the rows, then registers
 * with EventBus and with Updates. onResume refreshes the nickname, avatar, step goal and row
 * visibility, and onPause starts a background upload of changed user info. Update and EventBus
 * callbacks are posted to mHandler, which runs on the main looper, before any view is changed. The
 * lower methods turn 6-byte sleep records into a bracketed string or nested JSON and store them
 * through UTESQLOperate.saveSleepData.
 */
package com.yc.pedometer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.yc.kumifit.R;
import com.yc.pedometer.AboutActivity;
import com.yc.pedometer.FriendsActivity;
import com.yc.pedometer.GuideActivity;
import com.yc.pedometer.HelpActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.PersonageActivity;
import com.yc.pedometer.Physiological;
import com.yc.pedometer.PhysiologicalSetting;
import com.yc.pedometer.SystemSettingsActivity;
import com.yc.pedometer.ThirdPartyProgramActivity;
import com.yc.pedometer.TrainingGoalActivity;
import com.yc.pedometer.TrainingPlanActivity;
import com.yc.pedometer.UserGuideActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.SleepStateInfo;
import com.yc.pedometer.customview.CountSetDialog;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.CustomRenameDialog;
import com.yc.pedometer.feedback.Feedback_Content_New;
import com.yc.pedometer.googlefit.GoogleFitUtils;
import com.yc.pedometer.info.CountSetInfo;
import com.yc.pedometer.info.CyweeSleepSectionInfo;
import com.yc.pedometer.info.CyweeSleepTimeInfo;
import com.yc.pedometer.info.SleepInfo;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogSleep;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.sports.entity.WatchChanged;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.GetBitmapFromFile;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.ProjectNoUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.wechat.SettingInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMine extends Fragment implements View.OnClickListener {
	protected static final String TAG ="FragmentMine";
	/**
	 * Cache for getInstance; it holds the first fragment created, and later calls return that same
	 * object.
	 */
	private static FragmentMine instance = null;
	private View view;
	private RelativeLayout rl_sport_goal, rl_training_plan, rl_weekly, rl_feedback, rl_help_center, rl_about,
			rl_settings, rl_permissions, rl_person_head, rl_physiological, rl_friends,rl_personal_setting;
	private LinearLayout rl_third_party_program;

	private RelativeLayout rl_user_guide;
	private ImageView person_head;
	/**
	 * Handler that sets ll_main's background from destBitmap; BlurThread posts to it.
	 */
	private BlurHandler mBlurHandler;
	private RelativeLayout ll_main;
	/**
	 * BlurThread copies srcBitmap into destBitmap, and BlurHandler then draws destBitmap as the
	 * background of ll_main.
	 */
	private Bitmap srcBitmap, destBitmap;
	final int scaleImageSize = 100;
	private Context mContext;
	private TextView person_name, sport_goals_value;
	private ImageView iv_has_new_version_apk;
	private Updates mUpdates;
	/**
	 * Stops a second step-goal dialog from opening. It is set true just before the dialog shows
	 * and cleared by confirm, by the cancel button and by the cancel listener; onCreateView also
	 * resets it so a recreated view does not start locked.
	 */
	private boolean isTaskDialogShow =false;
	/**
	 * Latest text of the rename field. showRenameDialog seeds it with the stored nickname, and
	 * mTextWatcher overwrites it on every edit.
	 */
	private String new_name_text = "";

	/**
	 * Only onTextChanged does work: it copies the whole field text on each change, so
	 * new_name_text always matches what the field shows.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int before, int count) {
			new_name_text = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Creates the fragment lazily on the first call and returns the cached object after that;
	 * there is no locking around the check.
	 */
	public static FragmentMine getInstance() {
		if (null == instance) {
			instance = new FragmentMine();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHome.i(TAG,"我的界面onCreateView");
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		mContext = getActivity();

		isTaskDialogShow =false;
		// Registration here is paired with unregister in onDestroyView, so each created view
		// registers exactly once.
		EventBus.getDefault().register(this);

		initView(view);
		initPhotoError();
		mUpdates = Updates.getInstance(mContext);
		// serverCallbackListener is a field initializer, so it is already built when it is handed
		// to Updates here.
		mUpdates.setOnServerCallbackListener_mine(serverCallbackListener);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogHome.i(TAG,"我的界面onResume");
		// The nickname, avatar and goal are re-read on each resume because other screens store
		// changes to them in SPUtil while this one is hidden.
		String user_name = SPUtil.getInstance().getPersonageNicks();
		person_name.setText(user_name);
		upDateHeadPortrait();
		String goal = SPUtil.getInstance().getTodayStepsTarget();
		// The label joins the stored goal and the unit string with a space; for example "8000"
		// becomes "8000 " followed by the step unit.
		sport_goals_value.setText(goal + " "+StringUtil.getInstance().getStringResources(R.string.step_unit));
		
		updateCommonStatus();
		
		// For device type 1, five rows are hidden outright and updateSupportFunction is skipped.
		// For any other type, the training plan row is shown and the remaining rows are decided by
		// locale and feature flags.
		if(SPUtil.getInstance().getDeviceType() ==1) {
			rl_training_plan.setVisibility(View.GONE);
			rl_weekly.setVisibility(View.GONE);
			rl_friends.setVisibility(View.GONE);
			rl_physiological.setVisibility(View.GONE);
			rl_third_party_program.setVisibility(View.GONE);
		}else {
			rl_training_plan.setVisibility(View.VISIBLE);
			updateSupportFunction();
		}

	}

	/**
	 * Loads a fixed file name from the app's external pictures directory, decoded at a requested
	 * 200 by 200. It falls back to a gender-based default drawable in three cases: the file is
	 * missing, decoding returns null, or decoding throws.
	 */
	private void upDateHeadPortrait() {

		String headPath =mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/personage_head_kumifit.jpg";

		File file = new File(headPath);
		boolean isExist = file.exists();
		LogHome.i(TAG,"我的界面--头像存在="+isExist);
		if(!isExist){
			if(SPUtil.getInstance().getPersonageGender()){
				person_head.setImageResource(R.drawable.head_portrait_default_male);
			}else{
				person_head.setImageResource(R.drawable.head_portrait_default_female);
			}
		}else{

			try {
			Bitmap bitmap = GetBitmapFromFile.getBitmapFromFile(file,200,200,mContext);
			if(bitmap ==null){
				if(SPUtil.getInstance().getPersonageGender()){
					person_head.setImageResource(R.drawable.head_portrait_default_male);
				}else{
					person_head.setImageResource(R.drawable.head_portrait_default_female);
				}
			}else{
				person_head.setImageBitmap(bitmap);
			}

			}catch (Exception e){
				LogHome.i(TAG,"我的界面--头像失败="+e);
				if(SPUtil.getInstance().getPersonageGender()){
					person_head.setImageResource(R.drawable.head_portrait_default_male);
				}else{
					person_head.setImageResource(R.drawable.head_portrait_default_female);
				}
			}
		}
	}

	/**
	 * Looks up every row, registers this fragment as the click handler for each tappable one, and
	 * hides rl_personal_setting from the start. iv_has_new_version_apk gets no listener; only
	 * mHandler toggles it.
	 */
	private void initView(View view) {
		 rl_sport_goal = view.findViewById(R.id.rl_sport_goal);
		 rl_friends = view.findViewById(R.id.rl_friends);
		 rl_training_plan = view.findViewById(R.id.rl_training_plan);
		 rl_weekly = view.findViewById(R.id.rl_weekly);
		 rl_help_center = view.findViewById(R.id.rl_help_center);
		 rl_about = view.findViewById(R.id.rl_about);
		 rl_sport_goal.setOnClickListener(this);
		 rl_friends.setOnClickListener(this);
		 rl_training_plan.setOnClickListener(this);
		 rl_weekly.setOnClickListener(this);
		 rl_help_center.setOnClickListener(this);
		 rl_about.setOnClickListener(this);
		person_name = (TextView) view.findViewById(R.id.person_name);
		person_name.setOnClickListener(this);
		rl_person_head = view.findViewById(R.id.rl_person_head);

		rl_person_head.setOnClickListener(this);
		person_head = (ImageView) view.findViewById(R.id.person_head);
		sport_goals_value = (TextView) view.findViewById(R.id.sport_goals_value);
		ll_main = (RelativeLayout) view.findViewById(R.id.ll_main);
		rl_settings = view.findViewById(R.id.rl_settings);
		rl_settings.setOnClickListener(this);
		rl_personal_setting = view.findViewById(R.id.rl_personal_setting);
		rl_personal_setting.setOnClickListener(this);
		rl_personal_setting.setVisibility(View.GONE);

		rl_physiological = view.findViewById(R.id.rl_physiological);
		rl_physiological.setOnClickListener(this);

		rl_permissions = view.findViewById(R.id.rl_permissions);
		rl_permissions.setOnClickListener(this);
		
		rl_third_party_program =  view.findViewById(R.id.rl_third_party_program);
		rl_third_party_program.setOnClickListener(this);
		
		iv_has_new_version_apk =  view.findViewById(R.id.iv_has_new_version_apk);
		
		rl_feedback = view.findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(this);
		
		rl_user_guide= view.findViewById(R.id.rl_user_guide);
		rl_user_guide.setOnClickListener(this);

	}

	/**
	 * Locale.toString gives strings such as "zh_CN" or "en_US", and each test is a substring
	 * match. For example, "fr_FR" hides friends but shows weekly, "ja_JP" hides both, and only
	 * "zh_CN" shows friends.
	 */
	private void updateSupportFunction() {
		String language = Locale.getDefault().toString();
        if (language.contains("zh_CN")){

            rl_weekly.setVisibility(View.VISIBLE);
            rl_friends.setVisibility(View.VISIBLE);
        }else{
			rl_friends.setVisibility(View.GONE);
				if (language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK")
						|| language.contains("en") || language.contains("de") || language.contains("fr") || language.contains("it")
						|| language.contains("es") || language.contains("hi") || language.contains("ar")){
					rl_weekly.setVisibility(View.VISIBLE);
				}else{
					rl_weekly.setVisibility(View.GONE);
				}

        }
		
		boolean isChinese;
		// The three capability flags are queried by mask from GetFunctionList's second, third and
		// fourth groups, and the WeChat support flag comes from SPUtil.
		boolean isSupportWhat =GetFunctionList.isSupportFunction_Second(4194304);
		boolean isWechatStatus = SPUtil.getInstance().getSupportWechat();
		boolean isSupportGoogle =GetFunctionList.isSupportFunction_Fourth(32768);
		if(language.contains("zh_CN") || language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK")){
			isChinese =true;
		}else{
			isChinese =false;
		}
		// The third-party row is shown when any of the four conditions holds and the fourth-group
		// flag is off. For example, a "zh_TW" locale sets isChinese, so the row shows unless
		// isSupportGoogle is true.
		if(((language.contains("zh_CN") && isSupportWhat) || isWechatStatus || isChinese ||GoogleFitUtils.isSupportGoogleFit) && !isSupportGoogle){
			rl_third_party_program.setVisibility(View.VISIBLE);
		}else{
			rl_third_party_program.setVisibility(View.GONE);
		}
		boolean isSupportPhysiological =GetFunctionList.isSupportFunction_Third(32768);
		boolean isPhysiologicalShow = SPUtil.getInstance().getShowPhysiological();
		boolean isMale = SPUtil.getInstance().getPersonageGender();
		LogHome.i(TAG,"isSupportPhy="+isSupportPhysiological+",isShow="+isPhysiologicalShow+",gender="+isMale);
		// The physiological row is visible only when the device supports it and the stored gender
		// flag is false. The same flag picks the male default avatar in upDateHeadPortrait.
		if(isSupportPhysiological ){ //如果是女的，并且支持生理周期
			if(isMale){
				rl_physiological.setVisibility(View.GONE);
			}else{
				rl_physiological.setVisibility(View.VISIBLE);
			}
		}else{
			rl_physiological.setVisibility(View.GONE);
		}

		// The user guide row depends on connection state, so it is recomputed on every visibility
		// pass as well as on WatchChanged events.
		updateUserGuideStatus();

	}

	@Override
	public void onClick(View v) {
		// Connection state is read once per click, but only the physiological row uses it.
		boolean isConnnect = SPUtil.getInstance().getBleConnectStatus();
		switch (v.getId()) {
		case R.id.rl_sport_goal:
			// Ignores taps while a goal dialog is already open, so only one wheel exists at a
			// time.
			if(isTaskDialogShow){
				return;
			}
			// The wheel starts at the current target and offers 2000 to 30000 in steps of 1000,
			// which gives 29 choices.
			CountSetInfo info = new CountSetInfo();
			info.setCount(SPUtil.getInstance().getTodayStepsTargetInt());
			info.setMin(2000);
			info.setMax(30000);
			info.setScale(1000);

			showCountSetDialog(info);
			break;
		case R.id.rl_friends:
			startActivity(new Intent(mContext, FriendsActivity.class));
			break;
		case R.id.rl_permissions:
			startActivity(new Intent(mContext, PermissionSettingsActivity.class));
			break;
		case R.id.rl_training_plan:
			// If no training has been set in the database, the goal setup screen opens; otherwise
			// the plan screen opens.
			if (!UTESQLOperate.getInstance(mContext).trainingHasBeenSet()) {
				startActivity(new Intent(mContext, TrainingGoalActivity.class));
			} else {
				startActivity(new Intent(mContext, TrainingPlanActivity.class));
			}

			break;
		case R.id.rl_weekly:
			startActivity(new Intent(mContext, FragmentWeekly.class));

			break;
		case R.id.rl_feedback:
			// Feedback needs the network; without it the type 2 "network disabled" dialog is shown
			// instead of the screen.
			if (NetworkUtils.getInstance(mContext).isNetworkAvailable() == false) {// 无网络
				showAlphaDismissDialog(2);
				return;
			}
			startActivity(new Intent(mContext, Feedback_Content_New.class));
			break;
		case R.id.rl_help_center:
			if (NetworkUtils.getInstance(mContext).isNetworkAvailable() == false) {// 无网络
				showAlphaDismissDialog(2);
				return;
			}
				// Uses return instead of break; nothing follows the switch, so the effect is the
				// same.
				accessHelpDocumentWeb();
				return;

		case R.id.rl_about:
			// The about screen opens only when the phone reports the bluetooth_le feature;
			// otherwise a toast is shown and the switch exits.
			if (!mContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
				Toast.makeText(mContext, R.string.not_support_ble,
						Toast.LENGTH_SHORT).show();
				break;
			}
			startActivity(new Intent(mContext, AboutActivity.class));

			break;
		case R.id.rl_settings:
			 startActivity(new Intent(getActivity(),
			 SystemSettingsActivity.class));
			break;
			
		case R.id.rl_personal_setting:
			startActivity(new Intent(mContext, GuideActivity.class));
			break;
			
		case R.id.rl_person_head:
			 startActivity(new Intent(getActivity(),
			 PersonageActivity.class));
			break;
		case R.id.person_name:

			showRenameDialog();
			break;

		case R.id.rl_physiological:
			// Needs a connected band. The first-open flag sends the user to the setup screen
			// before the calendar screen; without a connection the type 1 dialog is shown.
			if(isConnnect) {
                if(SPUtil.getInstance().getFirstOpenPhysiological()){
					startActivity(new Intent(mContext, PhysiologicalSetting.class));
				}else{
					startActivity(new Intent(mContext, Physiological.class));
				}
			}else{
				showAlphaDismissDialog(1);
			}
			break;
		case R.id.rl_third_party_program:
			startActivity(new Intent(mContext, ThirdPartyProgramActivity.class));
			break;
		case R.id.rl_user_guide:
			// The user guide needs the network, like feedback and help.
			if (NetworkUtils.getInstance(mContext).isNetworkAvailable() == false) {// 无网络
				showAlphaDismissDialog(2);
				return;
			}

			startActivity(new Intent(getActivity(), UserGuideActivity.class));

			return;

		default:
			break;
		}
	}

	/**
	 * 访问帮助文档网页
	 */
	private void accessHelpDocumentWeb() {
		startActivity(new Intent(mContext, HelpActivity.class));
	}

	/**
	 * Shows an auto-dismiss dialog, then sets its text by type: 1 is no band (or "connecting" when
	 * CONNECTION_STATUS is 1), 2 is no network, 4 is background syncing, 18 asks to install
	 * WeChat, and 42 asks for login. Any other type shows the dialog with no message set.
	 */
	private void showAlphaDismissDialog(int type) {
		final CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
		builder.create().show();
		switch (type) {
		case 1: // 未连接手环
			String message = GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
			builder.setMessage(message);
			break;
		case 2: // 未连接网络
			builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
			break;
		case 4: //同步过程中耗电删除
			builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
			break;
		case 18: //微信未安装
			builder.setMessage(StringUtil.getInstance().getStringResources(R.string.please_install) + " " + StringUtil.getInstance().getStringResources(R.string.wechat));
			break;
			case 42: //登录提示
				builder.setMessage(StringUtil.getInstance().getStringResources(R.string.please_login));
				break;
		default:
			break;
		}
	}

	
	/**
	 * The help row is hidden only when a device is bound (status 1) and the fourth-group mask flag
	 * is set; in every other case it is shown. The SportItemChanged subscriber also calls this.
	 */
	public void updateCommonStatus(){
		if(SPUtil.getInstance().getBindDeviceStatus() == 1){
            if(GetFunctionList.isSupportFunction_Fourth(32768)){
				rl_help_center.setVisibility(View.GONE);
			}else{
				rl_help_center.setVisibility(View.VISIBLE);
			}
        }else{
            rl_help_center.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * 显示重命名对话框
	 */
	private void showRenameDialog() {
		// The builder receives mTextWatcher, so edits in the dialog's field flow into
		// new_name_text.
		CustomRenameDialog.Builder builder = new CustomRenameDialog.Builder(mContext, mTextWatcher);
		builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty name shows a toast and leaves the dialog open. Any other text
						// is saved to SPUtil and shown at once, and the change flags are raised.
						if (new_name_text.equals("")) {
							Toast.makeText(mContext,
									R.string.app_user_name_null, Toast.LENGTH_SHORT).show();
						} else if (new_name_text.length() > 0) {
							SPUtil.getInstance().setPersonageNicks(new_name_text);
							person_name.setText(new_name_text);
							// IS_CHANGE_INFO is consumed by upLoadUserInfo on the next onPause,
							// which pushes the new nickname when the user is logged in and online.
							GlobalVariable.IS_CHANGE_INFO = true;
							GlobalVariable.IS_TMALL_NICK_CHANGE = true;
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
        });
		// The title and name are set after create and show. new_name_text is seeded with the
		// stored nickname so that confirming without editing saves the same name instead of
		// failing the empty check.
		builder.create().show();
		builder.setTittle(StringUtil.getInstance().getStringResources(R.string.personage_name));
		new_name_text = SPUtil.getInstance().getPersonageNicks();
		builder.setNewName(new_name_text);
	}

	/**
	 * Supplies the text that showCountSetDialog passes to initWheelWiew together with the count
	 * range.
	 */
	private String setAgeSport() {
		String str;
		int age = SPUtil.getInstance().getPersonageAge();
		// Age bands are 17 or under, 18 to 64, and over 64; for example, age 65 takes the last
		// branch and age 64 the middle one.
		if (age <= 17) {// 3-17岁
			str = StringUtil.getInstance().getStringResources(R.string.age_sport_3_17);
		} else if (age > 64) {// 65岁以上
			str = StringUtil.getInstance().getStringResources(R.string.age_sport_65);
		} else {// 18-64岁
			str = StringUtil.getInstance().getStringResources(R.string.age_sport_18_64);
		}
		str = StringUtil.getInstance().getStringResources(R.string.train_goal);
		return str;
	}

	private void initPhotoError() {
		// Installs a StrictMode VM policy built from a new builder.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	/**
	 * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
	 * alive; if it has been collected, the message is dropped.
	 */
	static class BlurHandler extends Handler {
		private final WeakReference<FragmentMine> weakReference;

		public BlurHandler(FragmentMine fragment) {
			this.weakReference = new WeakReference<>(fragment);
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			FragmentMine fragment = weakReference.get();
			if (null == fragment) {
				return;
			}
			// From API 16 the non-deprecated setBackground is used; older versions fall back to
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT >= 16) {
				fragment.ll_main
						.setBackground(new BitmapDrawable(fragment.getResources(), fragment.destBitmap));
			} else {
				fragment.ll_main
						.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), fragment.destBitmap));
			}
		}
	}

	/**
	 * Runs on a worker thread, so it only assigns the bitmap and leaves the view change to
	 * mBlurHandler. It posts only while the fragment is added.
	 */
	class BlurThread extends Thread {
		@Override
		public void run() {
			super.run();
			destBitmap = srcBitmap;
			if(isAdded()){
				mBlurHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Runs upLoadUserInfo off the main thread; the returned "0" is not read by onPostExecute.
	 */
	private class UploadUserInfoTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... arg0) {
			upLoadUserInfo();

			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// One task starts on every pause; upLoadUserInfo returns early when nothing has changed,
		// so most of these tasks do no work.
		new UploadUserInfoTask().execute();
		
	}

	/**
	 * Uploads only when logged in, when a change is pending and when the network is available. The
	 * flag is cleared only after setInfo returns, so a skipped upload is retried on the next
	 * pause.
	 */
	private void upLoadUserInfo() {
		if (!SPUtil.getInstance().isLogin() || !GlobalVariable.IS_CHANGE_INFO) {
			return;
		}
		if(!NetworkUtils.getInstance(mContext).isNetworkAvailable()){
			return;
		}
		SettingInfo.getInstance(mContext).setInfo();
		GlobalVariable.IS_CHANGE_INFO = false;
	}

	/**
	 * OnServerCallback only logs. OnUpdateCallBack stores both version flags in GlobalVariable and
	 * posts a message, so the badge is changed on the main looper.
	 */
	private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {

		@Override
		public void OnServerCallback(int code, String msg) {
			LogUpdate.i("我的界面 收到回调 status="+code+",forceupdate="+msg);
		}

		@Override
		public void OnUpdateCallBack(boolean apkNewVersion, boolean bleNewVersion,boolean hasUpdateInfo) {
			LogUpdate.i("我的界面 收到回调 apkHasNewVersion="+apkNewVersion+",bleHasNewVersion="+bleNewVersion+",ble_connected="+SPUtil.getInstance().getBleConnectStatus());
			if(apkNewVersion){
				GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
			}else{
				GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
			}
			if(bleNewVersion){
				GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
			}else{
				GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
			}
			mHandler.sendEmptyMessage(UPDATE_NEW_VERSION_INFO_MSG);
		}
	};


	/**
	 * Message codes for mHandler: one refreshes the new-version badge, the other refreshes the
	 * user guide row.
	 */
	private final int UPDATE_NEW_VERSION_INFO_MSG = 0X01;
	private final int UPDATE_USER_GUIDE_STATUS_MSG = 0X02;
	/**
	 * Bound to the main looper, so callbacks from other threads can change views safely by posting
	 * here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper() ) {

		public void handleMessage(android.os.Message msg) {
		    switch (msg.what) {
			    case UPDATE_NEW_VERSION_INFO_MSG:
                    // The update callback can arrive after the fragment is detached; the isAdded
                    // check stops the badge from being touched then.
                    if(!isAdded()){
                        return;
                    }
                    if(GlobalVariable.IS_APK_HAS_NEW_VERSION){
                        iv_has_new_version_apk.setVisibility(View.VISIBLE);
                    }else{
                        iv_has_new_version_apk.setVisibility(View.GONE);
                    }
                    break;

			    case UPDATE_USER_GUIDE_STATUS_MSG:
                    updateUserGuideStatus();
                    break;
			    default:
			        break;
            }
		};
		
	};
	
	/**
	 * The builder is effectively final because the confirm listener reads the chosen count back
	 * from it when it runs.
	 */
	private void showCountSetDialog(CountSetInfo info){
		
		CountSetDialog.Builder builder = new CountSetDialog.Builder(mContext);
		builder.setConfirmButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen count is stored as a string, for example 9000 becomes "9000", and the
				// same value updates the label.
				int count = builder.getCurrentInfo().getCount();
				String sportGoal =count+"";
				SPUtil.getInstance().setTodayStepsTarget(sportGoal);
				sport_goals_value.setText(sportGoal + " " +StringUtil.getInstance().getStringResources(R.string.step_unit));
				// A broadcast tells other screens that today's target changed, before any device
				// sync is attempted.
				mContext.sendBroadcast(new Intent(GlobalVariable.TADAY_TASK_CHANGE_ACTION));
				// With a connected band, the new step length and weight are sent at once when sync
				// clicks are enabled; otherwise the command is queued through addCommandIndex(3,
				// true).
				if(SPUtil.getInstance().getBleConnectStatus()){// 已连接设备
					if(GlobalVariable.SYNC_CLICK_ENABLE) {
						WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(true);
					}else{
						SyncParameterUtils.getInstance(mContext).addCommandIndex(3, true);
					}
				}


				isTaskDialogShow =false;
				dialog.dismiss();
			}
		});
		builder.setCancelButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isTaskDialogShow =false;
				dialog.dismiss();
			}
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				isTaskDialogShow =false;
				
			}
		});
		// The flag is raised before show so that a fast second tap is already blocked.
		// initWheelWiew runs after show, once the dialog exists.
		isTaskDialogShow = true;
		builder.create().show();
		builder.initWheelWiew(setAgeSport(),info);

	}
	
	/**
	 * Sets the grid height to the sum of one measured item per row, stepping the index by 3, so it
	 * assumes three columns. For example, 7 items measure positions 0, 3 and 6, which gives three
	 * rows. A null adapter leaves the height unchanged, and zero items give a height of 0.
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i+=3) {// 每行取一个item的视图，累加出总高度
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED for both axes, so each item reports its natural
			// height.
			listItem.measure(0, 0); // 主动测量一次以获得高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);

	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
	}	
	
	@Subscribe
	public void onDataChanged(SportItemChanged event) {
		// Only changePos 0 refreshes the help row; a null event or any other position is ignored.
		if (event != null && event.changePos == 0) {
			updateCommonStatus();
		}
	}


	@Subscribe
	public void connectEvent(WatchChanged event) {
		LogUtils.i("connectEvent " + event.changePos);
		// Only connect and disconnect events matter; they are posted to mHandler so the row
		// changes on the main looper.
		if (event.changePos == WatchChanged.connected || event.changePos == WatchChanged.disconnected) {
			mHandler.sendEmptyMessage(UPDATE_USER_GUIDE_STATUS_MSG);
		}
	}

	/**
	 * The user guide row shows only for the RealFit project while a band is connected; otherwise
	 * it is hidden.
	 */
	public void updateUserGuideStatus(){
		boolean isRealFit = ProjectNoUtil.isRealFitProject();
		LogUtils.i("isRealFit="+isRealFit+","+SPUtil.getInstance().getBleConnectStatus());

		if(isRealFit && SPUtil.getInstance().getBleConnectStatus()){
			LogUtils.i("VIS");
			rl_user_guide.setVisibility(View.VISIBLE);
		}else{
			LogUtils.i("GONE");
			rl_user_guide.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 {"allSnoozeSleepInfos":[{"colorIndex":1,"diffTime":1,"endTime":147,"startTime":146},{"colorIndex":1,"diffTime":33,"endTime":180,"startTime":147},{"colorIndex":3,"diffTime":37,"endTime":217,"startTime":180},{"colorIndex":1,"diffTime":50,"endTime":267,"startTime":217},{"colorIndex":0,"diffTime":21,"endTime":288,"startTime":267},{"colorIndex":1,"diffTime":26,"endTime":314,"startTime":288},{"colorIndex":3,"diffTime":41,"endTime":355,"startTime":314},{"colorIndex":1,"diffTime":40,"endTime":395,"startTime":355},{"colorIndex":0,"diffTime":9,"endTime":404,"startTime":395},{"colorIndex":1,"diffTime":10,"endTime":414,"startTime":404},{"colorIndex":0,"diffTime":15,"endTime":429,"startTime":414},{"colorIndex":1,"diffTime":8,"endTime":437,"startTime":429},{"colorIndex":3,"diffTime":18,"endTime":455,"startTime":437},{"colorIndex":2,"diffTime":4,"endTime":459,"startTime":455},{"colorIndex":1,"diffTime":25,"endTime":484,"startTime":459},{"colorIndex":0,"diffTime":7,"endTime":491,"startTime":484},{"colorIndex":1,"diffTime":14,"endTime":505,"startTime":491}],"awakeCount":1,"awakeTime":4,"beginTime":146,"calendar":"20230315","deepTime":52,"endTime":505,"lightTime":207,"remTime":96,"sleepTotalTime":359,"snoozeSleepSectionInfos":[{"awakeCount":1,"awakeTime":4,"deepTime":52,"endTime":505,"lightTime":207,"remTime":96,"sleepInfoList":[{"colorIndex":1,"diffTime":1,"endTime":147,"startTime":146},{"colorIndex":1,"diffTime":33,"endTime":180,"startTime":147},{"colorIndex":3,"diffTime":37,"endTime":217,"startTime":180},{"colorIndex":1,"diffTime":50,"endTime":267,"startTime":217},{"colorIndex":0,"diffTime":21,"endTime":288,"startTime":267},{"colorIndex":1,"diffTime":26,"endTime":314,"startTime":288},{"colorIndex":3,"diffTime":41,"endTime":355,"startTime":314},{"colorIndex":1,"diffTime":40,"endTime":395,"startTime":355},{"colorIndex":0,"diffTime":9,"endTime":404,"startTime":395},{"colorIndex":1,"diffTime":10,"endTime":414,"startTime":404},{"colorIndex":0,"diffTime":15,"endTime":429,"startTime":414},{"colorIndex":1,"diffTime":8,"endTime":437,"startTime":429},{"colorIndex":3,"diffTime":18,"endTime":455,"startTime":437},{"colorIndex":2,"diffTime":4,"endTime":459,"startTime":455},{"colorIndex":1,"diffTime":25,"endTime":484,"startTime":459},{"colorIndex":0,"diffTime":7,"endTime":491,"startTime":484},{"colorIndex":1,"diffTime":14,"endTime":505,"startTime":491}],"sleepTotalTime":359,"startTime":146}]}

	 */
	private void saveSleep(){
		// Stores one fixed record: a date key, 573 as the second value, an empty segment string,
		// 0, and a nested JSON of sections and segments. In that JSON each segment's diffTime
		// equals endTime minus startTime; for example, 147 to 180 gives 33.
		UTESQLOperate.getInstance(mContext).saveSleepData(
				"20230411", 573, "", 0, "{\"allSnoozeSleepInfos\":[{\"colorIndex\":1,\"diffTime\":1,\"endTime\":147,\"startTime\":146},{\"colorIndex\":1,\"diffTime\":33,\"endTime\":180,\"startTime\":147},{\"colorIndex\":3,\"diffTime\":37,\"endTime\":217,\"startTime\":180},{\"colorIndex\":1,\"diffTime\":50,\"endTime\":267,\"startTime\":217},{\"colorIndex\":0,\"diffTime\":21,\"endTime\":288,\"startTime\":267},{\"colorIndex\":1,\"diffTime\":26,\"endTime\":314,\"startTime\":288},{\"colorIndex\":3,\"diffTime\":41,\"endTime\":355,\"startTime\":314},{\"colorIndex\":1,\"diffTime\":40,\"endTime\":395,\"startTime\":355},{\"colorIndex\":0,\"diffTime\":9,\"endTime\":404,\"startTime\":395},{\"colorIndex\":1,\"diffTime\":10,\"endTime\":414,\"startTime\":404},{\"colorIndex\":0,\"diffTime\":15,\"endTime\":429,\"startTime\":414},{\"colorIndex\":1,\"diffTime\":8,\"endTime\":437,\"startTime\":429},{\"colorIndex\":3,\"diffTime\":18,\"endTime\":455,\"startTime\":437},{\"colorIndex\":2,\"diffTime\":4,\"endTime\":459,\"startTime\":455},{\"colorIndex\":1,\"diffTime\":25,\"endTime\":484,\"startTime\":459},{\"colorIndex\":0,\"diffTime\":7,\"endTime\":491,\"startTime\":484},{\"colorIndex\":1,\"diffTime\":14,\"endTime\":505,\"startTime\":491}],\"awakeCount\":1,\"awakeTime\":4,\"beginTime\":146,\"calendar\":\"20230315\",\"deepTime\":52,\"endTime\":505,\"lightTime\":207,\"remTime\":96,\"sleepTotalTime\":359,\"snoozeSleepSectionInfos\":[{\"awakeCount\":1,\"awakeTime\":4,\"deepTime\":52,\"endTime\":505,\"lightTime\":207,\"remTime\":96,\"sleepInfoList\":[{\"colorIndex\":1,\"diffTime\":1,\"endTime\":147,\"startTime\":146},{\"colorIndex\":1,\"diffTime\":33,\"endTime\":180,\"startTime\":147},{\"colorIndex\":3,\"diffTime\":37,\"endTime\":217,\"startTime\":180},{\"colorIndex\":1,\"diffTime\":50,\"endTime\":267,\"startTime\":217},{\"colorIndex\":0,\"diffTime\":21,\"endTime\":288,\"startTime\":267},{\"colorIndex\":1,\"diffTime\":26,\"endTime\":314,\"startTime\":288},{\"colorIndex\":3,\"diffTime\":41,\"endTime\":355,\"startTime\":314},{\"colorIndex\":1,\"diffTime\":40,\"endTime\":395,\"startTime\":355},{\"colorIndex\":0,\"diffTime\":9,\"endTime\":404,\"startTime\":395},{\"colorIndex\":1,\"diffTime\":10,\"endTime\":414,\"startTime\":404},{\"colorIndex\":0,\"diffTime\":15,\"endTime\":429,\"startTime\":414},{\"colorIndex\":1,\"diffTime\":8,\"endTime\":437,\"startTime\":429},{\"colorIndex\":3,\"diffTime\":18,\"endTime\":455,\"startTime\":437},{\"colorIndex\":2,\"diffTime\":4,\"endTime\":459,\"startTime\":455},{\"colorIndex\":1,\"diffTime\":25,\"endTime\":484,\"startTime\":459},{\"colorIndex\":0,\"diffTime\":7,\"endTime\":491,\"startTime\":484},{\"colorIndex\":1,\"diffTime\":14,\"endTime\":505,\"startTime\":491}],\"sleepTotalTime\":359,\"startTime\":146}]}");

	}

	private void saveSleep1(){
		// Stores one fixed record whose segment string is a list of [start, end, state] string
		// triples in minutes of day, the same layout saveSleepBleData builds; the last two
		// arguments are 0 and "".
		UTESQLOperate.getInstance(mContext).saveSleepData("20230412",573,"[[\"1356\",\"1357\",\"1\"],[\"1357\",\"1394\",\"1\"],[\"1394\",\"19\",\"3\"],[\"19\",\"76\",\"1\"],[\"76\",\"90\",\"0\"],[\"90\",\"103\",\"1\"],[\"103\",\"128\",\"3\"],[\"128\",\"153\",\"1\"],[\"153\",\"166\",\"0\"],[\"166\",\"181\",\"1\"],[\"181\",\"207\",\"3\"],[\"207\",\"233\",\"1\"],[\"233\",\"247\",\"0\"],[\"247\",\"260\",\"1\"],[\"260\",\"284\",\"3\"],[\"284\",\"308\",\"1\"],[\"308\",\"320\",\"0\"],[\"320\",\"334\",\"1\"],[\"334\",\"362\",\"3\"],[\"362\",\"388\",\"1\"],[\"388\",\"402\",\"0\"],[\"402\",\"449\",\"1\"],[\"449\",\"462\",\"0\"],[\"462\",\"489\",\"1\"],[\"489\",\"489\",\"254\"]]",0,"");

	}

	/**
	 * Each 6-byte record holds the start hour in byte 0, the minute in byte 1, the state plus one
	 * in byte 2, and a big-endian duration in minutes in bytes 4 and 5. Records are turned into
	 * quoted triples and stored with the summed duration. Bytes past the last multiple of 6 are
	 * ignored.
	 */
	private synchronized void saveSleepBleData(){
		List<SleepStateInfo> list= new ArrayList<>();
		SleepStateInfo info = new SleepStateInfo();
		info.setCalendar("20230412");
		info.setRawData("162402000001162502000025170E0400004100130200003901100100000E011E0200000D012B0400001902080200001902210100000D022E0200000F03010400001A031B0200001A03350100000E04070200000D041404000018042C0200001805080100000C05140200000E05220400001C06020200001A061C0100000E062A0200002F071D0100000D072A0200001B0809FF000000");
		list.add(info);

		LogSleep.i("sleep_data", "list ="+new Gson().toJson(list));

		for (int i = 0; i < list.size(); i++) {
			byte[] data = GBUtils.getInstance().hexStringToBytes(list.get(i).getRawData());
			if(data != null){

				int length = data.length / 6; //睡眠段数
				LogSleep.i("sleep_data", "data.length ="+data.length+",sectionCount ="+length);
				StringBuffer sBuffer = new StringBuffer();
				int sleepTotalTime = 0;
				for (int n = 0; n < length; n++) {
					int startHour = data[n * 6 + 0] & 0xff;
					int startMin = data[n * 6 + 1] & 0xff;
					// Records with an hour above 23 or a minute above 59 are skipped entirely:
					// they get no triple and are not counted in the total.
					if (startHour <= 23 && startMin <= 59) {
						int startTime = startHour * 60 + startMin;//开始时间（分钟）
						// The duration is built from two masked bytes, giving 0 to 65535 minutes.
						int sleepTime = (data[n * 6 + 4] << 8 & 0xff00) | (data[n * 6 + 5] & 0xff);
						// End wraps at 1440 minutes; for example, a start of 23:50 (1430) with 30
						// minutes gives (1430 + 30) % 1440 = 20.
						int endTime = (startTime + sleepTime) % 1440;//结束时间（分钟）
						// A state byte of 0 would give -1, so it is clamped to 0. A state byte of
						// 2 gives type 1.
						int type = (data[n * 6 + 2] & 0xff) - 1;
						if (type < 0)
							type = 0;

						// A separator is written before every entry except the one at index 0.
						if (n != 0) {
							sBuffer.append(",");
						}
						sBuffer.append("[");
						sBuffer.append("\"" + startTime + "\"");//开始时间（分钟）
						sBuffer.append(",");
						sBuffer.append("\"" + endTime + "\"");//结束时间（分钟）
						sBuffer.append(",");
						sBuffer.append("\"" + type + "\"");//睡眠状态
						sBuffer.append("]");

						if(sleepTime >= 0){
							sleepTotalTime += sleepTime;
						}
						LogSleep.i("sleep_data", "startTime ="+startTime+",endTime ="+endTime+",duration ="+sleepTime+",sleepStatus ="+type+",sleepTotalTime="+sleepTotalTime);
					}
				}

				// The closing and opening brackets are added last, so empty input still produces
				// "[]".
				sBuffer.append("]");

				sBuffer.insert(0,"[");

				// A record is saved only when its calendar key is non-empty; the total goes in the
				// second argument and the triple string in the third.
				if(!TextUtils.isEmpty(list.get(i).getCalendar())){
					LogSleep.i("sleep_data","统一保存睡眠数据 bandAlgorithmSleepDate ="+list.get(i).getCalendar()+",sleepTotalTime ="+sleepTotalTime);

					UTESQLOperate.getInstance(mContext).saveSleepData(list.get(i).getCalendar(),sleepTotalTime,sBuffer.toString(),0,"");


				}

			}
		}



	}

	/**
	 * Parses the same 6-byte layout into day totals per state, a flat segment list and a list of
	 * sections. The result is serialized to JSON with Gson and stored with the total as the fourth
	 * argument and the JSON as the fifth.
	 */
	public void saveCyweeSleepBleData(){
		SleepStateInfo info = new Gson().fromJson("{\"mCalendar\":\"20230516\",\"mEndTime\":0,\"mRollCount\":0,\"mStartTime\":0,\"rawData\":\"0C24020000010C250200001C0D05FF000000\"}",SleepStateInfo.class);
		List<SleepStateInfo> list= new ArrayList<>();
		list.add(info);

		LogSleep.i("sleep_data", "list ="+new Gson().toJson(list));

		for (int i = 0; i < list.size(); i++) {
			byte[] data = GBUtils.getInstance().hexStringToBytes(list.get(i).getRawData());
			if(data != null){

				int length = data.length / 6; //睡眠段数
				LogSleep.i("sleep_data", "data.length ="+data.length+",sectionCount ="+length);
				CyweeSleepTimeInfo cyweeSleepTimeInfo = new CyweeSleepTimeInfo();
				List<SleepInfo> allSleepInfos =new ArrayList<>();
				List<SleepInfo> sectionSleepInfos = new ArrayList<>();
				CyweeSleepSectionInfo cyweeSleepSectionInfo = new CyweeSleepSectionInfo();
				List<CyweeSleepSectionInfo> cyweeSleepSectionInfos = new ArrayList<>();
				int sleepTotalTime = 0;
				int deepTotalTime =0,lightTotalTime=0,awakeTotalTime=0,remTotalTime=0;
				int awakeCount =0;

				int sectionSleepTotalTime = 0;
				int sectionDeepTotalTime =0,sectionLightTotalTime=0,sectionAwakeTotalTime=0,sectionRemTotalTime=0;
				int sectionAwakeCount =0;
				int sectionStartTime =0;
				// True while no record has been read in the current section; the next valid record
				// then sets sectionStartTime.
				boolean isFirstSwitch =true;

				// The day's begin time comes from record 0 and its end time from the last record,
				// and each is set only if that record passes the range check.
				int countBeginTime= 0,countEndTime =0;
				for (int n = 0; n < length; n++) {



					int startHour = data[n * 6 + 0] & 0xff;
					int startMin = data[n * 6 + 1] & 0xff;
					if (startHour <= 23 && startMin <= 59) {
						int startTime = startHour * 60 + startMin;//开始时间（分钟）
						int sleepTime = (data[n * 6 + 4] << 8 & 0xff00) | (data[n * 6 + 5] & 0xff);
						int endTime = (startTime + sleepTime) % 1440;//结束时间（分钟）
						int type = (data[n * 6 + 2] & 0xff) - 1;//状态 ：0 深睡，1浅睡，2清醒，3 REM
						if (type < 0)
							type = 0;

						if(n ==0){
							countBeginTime =startTime;
						}
						if(n == length -1){
							countEndTime =endTime;
						}

						// Duration is added to both totals before the marker check, so a section
						// marker's own duration also counts toward the totals.
						if(sleepTime >= 0){
							sleepTotalTime += sleepTime;
							sectionSleepTotalTime += sleepTime;
						}

						if(isFirstSwitch){
						    sectionStartTime =startTime;
						    isFirstSwitch =false;
                        }

						if(type == 0){//深睡
							deepTotalTime += sleepTime;
							sectionDeepTotalTime += sleepTime;
						}else if(type == 1){//浅睡
							lightTotalTime += sleepTime;
							sectionLightTotalTime += sleepTime;
						}else if(type == 2){//清醒
							awakeTotalTime += sleepTime;
							awakeCount++;
							sectionAwakeTotalTime += sleepTime;
							sectionAwakeCount++;
						}else if(type == 3){//REM
							remTotalTime += sleepTime;
							sectionRemTotalTime += sleepTime;
						}
						// A state byte of 255 marks the end of a section. It closes the current
						// section with its sums and segment list, then starts a new section with
						// zeroed counters. The marker itself matches no state branch and is not
						// added to either list.
						if(type+1 == 255){ //大段
	                        cyweeSleepSectionInfo.setSleepTotalTime(sectionSleepTotalTime);
	                        cyweeSleepSectionInfo.setStartTime(sectionStartTime);
	                        cyweeSleepSectionInfo.setEndTime(endTime);
	                        cyweeSleepSectionInfo.setDeepTime(sectionDeepTotalTime);
							cyweeSleepSectionInfo.setLightTime(sectionLightTotalTime);
							cyweeSleepSectionInfo.setAwakeTime(sectionAwakeTotalTime);
							cyweeSleepSectionInfo.setAwakeCount(sectionAwakeCount);
							cyweeSleepSectionInfo.setRemTime(sectionRemTotalTime);
                            cyweeSleepSectionInfo.setSleepInfoList(sectionSleepInfos);
                            cyweeSleepSectionInfos.add(cyweeSleepSectionInfo);
                            // A new list is allocated rather than cleared, because the closed
                            // section keeps a reference to the old one.
                            sectionSleepInfos = new ArrayList<>();

                            cyweeSleepSectionInfo =new CyweeSleepSectionInfo();
                            sectionSleepTotalTime =0;
                            endTime =0;
                            isFirstSwitch =true;
                            sectionDeepTotalTime =0;
                            sectionLightTotalTime =0;
                            sectionAwakeTotalTime =0;
							sectionAwakeCount =0;
							sectionRemTotalTime =0;
							sectionStartTime =0;
                        }else{
							// Ordinary records go into both the current section and the day-wide
							// list. Records after the last marker stay in the day totals but never
							// form a section.
							sectionSleepInfos.add(new SleepInfo(startTime,endTime,sleepTime,type));
							allSleepInfos.add(new SleepInfo(startTime,endTime,sleepTime,type));
						}



						LogSleep.i("sleep_data", "startTime ="+startTime+",endTime ="+endTime+",duration ="+sleepTime+",sleepStatus ="+type+",sleepTotalTime="+sleepTotalTime);
					}
				}

				// Day totals are filled after the loop; for example, 60 minutes of state 0 and 30
				// of state 2 give deepTime 60, awakeTime 30 and awakeCount 1.
				cyweeSleepTimeInfo.setCalendar(list.get(i).getCalendar());
				cyweeSleepTimeInfo.setAwakeCount(awakeCount);
				cyweeSleepTimeInfo.setAwakeTime(awakeTotalTime);

				cyweeSleepTimeInfo.setBeginTime(countBeginTime);
				cyweeSleepTimeInfo.setEndTime(countEndTime);
				cyweeSleepTimeInfo.setSleepTotalTime(sleepTotalTime);
				cyweeSleepTimeInfo.setDeepTime(deepTotalTime);
				cyweeSleepTimeInfo.setLightTime(lightTotalTime);
				cyweeSleepTimeInfo.setRemTime(remTotalTime);

				cyweeSleepTimeInfo.setCyweeSleepSectionInfos(cyweeSleepSectionInfos);
				cyweeSleepTimeInfo.setAllCyweeSleepInfos(allSleepInfos);

				String json = new Gson().toJson(cyweeSleepTimeInfo);

				if(!TextUtils.isEmpty(list.get(i).getCalendar())){
					LogSleep.i("sleep_data","统一保存睡眠数据 bandAlgorithmSleepDate ="+list.get(i).getCalendar()+",sleepTotalTime ="+sleepTotalTime);
					LogSleep.i("sleep_data","统一保存睡眠数据 小睡 ="+json);
					// This call passes 0 and "" in the second and third positions, and the total
					// and JSON in the fourth and fifth, the reverse of saveSleepBleData.
					UTESQLOperate.getInstance(mContext).saveSleepData(list.get(i).getCalendar(),0,"",sleepTotalTime,json);


				}

			}
		}



	}

}
