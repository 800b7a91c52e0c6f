/*
 * Hosts the Unity player as a full-screen activity and acts as the Java side of a bridge: Unity
 * calls its public methods, and results go back through UnityPlayer.UnitySendMessage to scene
 * objects named AccountManager, interstitialBridge and rewardwallBridge. onCreate builds the
 * player and sends locale codes. Runtime permissions, device and version info, local alarm
 * notifications delivered to localPushReceiver, clipboard and toast helpers, and root and
 * installed-app scans run on demand. The ad handlers are kept in fields, so show, preload and load
 * calls do nothing until the matching init method has run. A connectivity receiver registered
 * during reward init is unregistered in onDestroy.
 */
package com.brirovik.psrmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint API checks are suppressed for the whole class; calls such as requestPermissions and
 * checkSelfPermission are reached through the API 23 branch of requestOnPermission.
 */
@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Static, so these flags outlive a single activity instance within the process; onCreate
	 * resets both to false each time it runs.
	 */
	public static boolean bPush = false;
	public static boolean bBack = false;
	/**
	 * Static reference to the most recently created activity. It is assigned at the very end of
	 * onCreate, so it is null until the first onCreate completes.
	 */
	public static Context context;
	
	private TelephonyManager m_tele = null;

	/**
	 * Built from this activity in onCreate, before the Unity player exists.
	 */
	public Vibration vibration = null;

	/* 루팅 검사 부분 */
	public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();
	/**
	 * A path counts as a root sign in checkRootingFiles only if it exists and is a regular file,
	 * so a directory at any of these paths does not match.
	 */
	public static final String ROOTING_PATH_1 = "/system/bin/su";
	public static final String ROOTING_PATH_2 = "/system/xbin/su";
	public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

	/**
	 * The paths above, in the same order.
	 */
	public String[] RootFilesPath =
			{
					ROOTING_PATH_1,
					ROOTING_PATH_2,
					ROOTING_PATH_3,
					ROOTING_PATH_4
			};

	/**
	 * Identifies the permission request made by sendMarshmellowPermission.
	 * onRequestPermissionsResult handles only this code and passes any other code to the
	 * superclass.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	/**
	 * Builds a fresh UnityPlayer, makes its view the whole window content and sends three locale
	 * codes to AccountManager. requestWindowFeature comes first because Android rejects feature
	 * requests once content has been added.
	 */
	protected void onCreate( Bundle savedInstanceState )
	{
		bPush = false;
		bBack = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState );

		vibration = new Vibration(this);

		// With a null callback, no code takes over the window's drawing surface.
		getWindow().takeSurface( null );

		setTheme( android.R.style.Theme_NoTitleBar_Fullscreen );

		// Sets a 16-bit RGB pixel format for the window.
		getWindow().setFormat( PixelFormat.RGB_565 );

		// Replaces the mUnityPlayer field inherited from UnityPlayerActivity. The focus and
		// configuration overrides below forward events to this instance.
		mUnityPlayer = new UnityPlayer( this );

		// A missing hide_status_bar setting counts as true, so the window goes full screen by
		// default.
		if ( mUnityPlayer.getSettings().getBoolean( "hide_status_bar", true ) )
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

		// Falls back to 1 when the player settings hold no gles_mode.
		int glesMode = mUnityPlayer.getSettings().getInt( "gles_mode", 1 );

		mUnityPlayer.init( glesMode, false );

		View playerView = mUnityPlayer.getView();
		// The player view becomes the entire content. It takes focus so key input reaches it.
		setContentView( playerView );
		playerView.requestFocus();

		Locale local;
		// On API 24 and later the first entry of the locale list is used. Older versions only have
		// the single deprecated locale field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			local = getResources().getConfiguration().getLocales().get(0);
		} else {
			local = getResources().getConfiguration().locale;
		}

		// For a US English locale this sends "US", then "USA", then "en". getISO3Country throws
		// MissingResourceException when no three-letter code exists for the country.
		UnityPlayer.UnitySendMessage("AccountManager", "CountryCodeGetCountry", local.getCountry());
		UnityPlayer.UnitySendMessage("AccountManager", "CountryCode", local.getISO3Country());
		UnityPlayer.UnitySendMessage("AccountManager", "CountryCodeGetLanguage", local.getLanguage());
		
		// Assigned last, so code that reads the static context during the steps above sees the
		// previous activity or null.
		context =  MainActivity.this;
	}

	/**
	 * Below API 23 permissions are granted at install time, so "ok" is reported at once. Otherwise
	 * the result is sent either directly by sendMarshmellowPermission or later by
	 * onRequestPermissionsResult.
	 */
	public void requestOnPermission()
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			sendMarshmellowPermission();
		}
		else
		{
			UnityPlayer.UnitySendMessage("AccountManager","setPermissionOk","ok");
		}
	}

	/**
	 * Reads the deprecated single-locale field on every API level, unlike onCreate. It returns the
	 * same three-letter code that onCreate sends as CountryCode.
	 */
	public String getConutry()
	{
		return getResources().getConfiguration().locale.getISO3Country();
	}

	/**
	 * Checks every installed package name against the listed strings. indexOf makes each test a
	 * substring match, so any package whose name merely contains a listed string also matches.
	 */
	protected void noCheat()
	{
		List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
		
		int nSize = apps.size();
		for (int i = 0; i < nSize; i++)
		{
			// Known cheat tools and emulators; a match currently triggers nothing
			if (apps.get(i).packageName.indexOf("com.android.xxx") != -1 || apps.get(i).packageName.indexOf("mon.blue.warcat340") != -1
				|| apps.get(i).packageName.indexOf("mon.blue.warcat521") != -1 || apps.get(i).packageName.indexOf("mon.blue.warcat520") != -1
				|| apps.get(i).packageName.indexOf("mon.blue.warcat510") != -1 || apps.get(i).packageName.indexOf("mon.blue.warcat500") != -1
				|| apps.get(i).packageName.indexOf("mon.blue.warcat400") != -1 || apps.get(i).packageName.indexOf("mon.blue.warcat331") != -1 
				|| apps.get(i).packageName.indexOf("mon.blue.warcat310") != -1 || apps.get(i).packageName.indexOf("mon.blue.warcat203") != -1 
				|| apps.get(i).packageName.indexOf("mon.blue.warcat332") != -1 || apps.get(i).packageName.indexOf("com.google.android.xyz") != -1
				|| apps.get(i).packageName.indexOf("idv.aqua.bulldog") != -1 || apps.get(i).packageName.indexOf("com.google.android.kkk") != -1
				|| apps.get(i).packageName.indexOf("com.cih.game_cih") != -1 || apps.get(i).packageName.indexOf("com.cih.gamecih") != -1
				|| apps.get(i).packageName.indexOf("cn.maocai.gamekiller") != -1 || apps.get(i).packageName.indexOf("cn.luomao.gamekiller") != -1
				|| apps.get(i).packageName.indexOf("com.cih.gamecih2") != -1 || apps.get(i).packageName.indexOf("co.kr.fuckingdetect") != -1
				|| apps.get(i).packageName.indexOf("cn.mc.sq") != -1 || apps.get(i).packageName.indexOf("org.aqua.gg") != -1
				|| apps.get(i).packageName.indexOf("com.bluestacks.home") != -1 || apps.get(i).packageName.indexOf("com.cih.gamecih2co.kr.fuckingdetect") != -1
				|| apps.get(i).packageName.indexOf("org.aqua.gg") != -1 || apps.get(i).packageName.indexOf("com.bluestacks.home") != -1 
				|| apps.get(i).packageName.indexOf("com.android.ggjb") != -1) 
			{
			}
		}
	}

	/**
	 * First tries to start "su". If no such command can be run, exec throws IOException, and the
	 * listed files are checked instead.
	 */
	protected void noRooting()
	{
		boolean isRootFlag = false;
		try {
			// Only the successful start of the process is the test; destroy stops it at once, so
			// no command is ever written to it.
			Runtime.getRuntime().exec("su").destroy();
			isRootFlag = true;
		} catch( IOException e )
		{
			isRootFlag = false;
		}

		if ( isRootFlag == false )
		{
			File[] files = createFiles( RootFilesPath );
			if ( checkRootingFiles( files ) == true )
			{
				isRootFlag = true;
			}
		}
	}

	/**
	 * Creates one File per path, in the same order. Building a File does not touch the filesystem.
	 */
	private File[] createFiles( String[] sfiles )
	{
		File[] rootingFiles = new File[sfiles.length];

		for ( int i = 0; i < sfiles.length; ++i )
			rootingFiles[i] = new File( sfiles[i] );

		return rootingFiles;
	}

	/**
	 * Returns true at the first entry that is non-null, exists and is a regular file, and returns
	 * false for an empty array. For example, if only /system/xbin/su exists, the first entry gives
	 * false, the second gives true, and the loop stops there.
	 */
	private boolean checkRootingFiles(File... file)
	{
		boolean result = false;

		for (File f : file)
		{
			if ( (f != null) && (f.exists() == true) && (f.isFile() == true) )
			{
				result = true;
				break;
			}
			else
				result = false;
		}

		return result;
	}
	
	/**
	 * Sends device and build info to AccountManager through SendAccountInfo on every API level.
	 */
	void RequestAccount()
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			SendAccountInfo();
		}
		else
		{
			SendAccountInfo();
		}
	}

	/**
	 * 어플리케이션 종료시 호출하는 함수로 finish() 후 프로세스를 종료함.
	 */
	protected void OnApplicationQuit()
	{
		// finish only schedules the teardown, and the process is killed right away, so later
		// lifecycle callbacks such as onDestroy may never run.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged(hasFocus);
		// Passes focus changes on to the player.
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

    /**
     * Collects the permissions that are not yet granted and requests them in one call; if none are
     * missing, "ok" is sent at once. permissionsNeeded gets a name only where addPermission
     * returns false. Example: both storage permissions are granted, READ_CONTACTS is not, and no
     * rationale is due. Then permissionsList holds only READ_CONTACTS and permissionsNeeded holds
     * "READ_CONTACTS".
     */
    private void sendMarshmellowPermission()
    {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");

        if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("READ_EXTERNAL_STORAGE");

        if (!addPermission(permissionsList, android.Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("READ_CONTACTS");

         // Both branches below make the same request with code 124. The answer arrives
         // asynchronously in onRequestPermissionsResult.
         if (permissionsList.size() > 0)
        {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }

            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        else
        {
            UnityPlayer.UnitySendMessage("AccountManager","setPermissionOk","ok");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // All three permissions start out as granted, so one left out of this request
                // because it was already granted still counts. If the arrays are empty, all three
                // keep their initial value and "ok" is sent.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // "ok" is sent only if all three permissions end up granted; any single denial
                // sends "no".
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                // All Permissions Granted
                {
                    UnityPlayer.UnitySendMessage("AccountManager","setPermissionOk","ok");
                }
                else
                {
                    // Permission Denied
                    UnityPlayer.UnitySendMessage("AccountManager","setPermissionOk","no");
                }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when the
     * permission is not granted and no rationale should be shown. It returns true when the
     * permission is granted, or when it is not granted but a rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission)
    {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }

        return true;
    }

    /**
     * Runs the permission check again, which requests whatever is still missing or reports "ok".
     */
    public void OnPermissonOK()
	{
		sendMarshmellowPermission();
	}

	/**
	 * Ends the activity and kills the process, the same way OnApplicationQuit does.
	 */
	public void OnPermissonCancle()
	{
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Sends six messages to AccountManager in a fixed order: the ANDROID_ID value, version code,
	 * version name, device model, OS release string, and finally OnPermission "YES". The integer
	 * version code becomes a string because UnitySendMessage only carries strings.
	 */
	public void SendAccountInfo()
	{
		String Udid = "";

		PackageInfo pinfo = null;

		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		Udid = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );

		// C# result
		UnityPlayer.UnitySendMessage( "AccountManager", "GetDeviceID", Udid );
		int versionNumber = pinfo.versionCode;
		String versionName = pinfo.versionName;

		UnityPlayer.UnitySendMessage( "AccountManager", "VersCode", String.valueOf( versionNumber ) );
		UnityPlayer.UnitySendMessage( "AccountManager", "VersionName", versionName );

		UnityPlayer.UnitySendMessage("AccountManager", "DeviceModel", Build.MODEL);

		UnityPlayer.UnitySendMessage("AccountManager", "OSVersion", Build.VERSION.RELEASE);
		UnityPlayer.UnitySendMessage("AccountManager", "OnPermission", "YES");
	}

	public void OnShowToast( String strMsg )
	{
		// Behaves the same as showToast below.
		Toast.makeText( this, strMsg, Toast.LENGTH_SHORT ).show();

	}
//------------------------------------------------------------------------//
    BroadcastReceiver netstateReceiver;
    /**
     * Request code 0 with the same receiver class makes this PendingIntent equal to the ones in
     * OnSetClubFinishAlram and SetNotificationPSRM with id 0, because extras are not compared.
     * Setting any of them replaces the alarm pending from the others, with the new extras. RTC
     * does not wake a sleeping device.
     */
    public void OnSetLocalAlram(String strTicker, String title, String text)
    {
        // Uses request code 0 and FLAG_UPDATE_CURRENT, so an alarm still pending from this method
        // gets the new title and message in its extras.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, localPushReceiver.class);
        Bundle b = new Bundle();
        b.putString("ticker", "Pit Stop Racing : Club vs Club");
        b.putString("title", title);
        b.putString("message", text);
        intent.putExtras(b);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//pendingintent 생성
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.HOUR plus 11 moves the trigger time eleven hours ahead; a call at 09:00 fires
        // at 20:00.
        calendar.add(Calendar.HOUR, 11);
        //각시간 필드마다 aclendar.add를 해줘야 한다..
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() , pIntent);
    }

    /**
     * Same intent and request code as OnSetLocalAlram, but mTime gives the delay in minutes. "30"
     * fires thirty minutes later, and a non-numeric mTime throws NumberFormatException before any
     * alarm is set.
     */
    public void OnSetClubFinishAlram(String strTicker, String title, String text, String mTime)
    {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, localPushReceiver.class);
        Bundle b = new Bundle();
        b.putString("ticker", "Pit Stop Racing : Club vs Club");
        b.putString("title", title);
        b.putString("message", text);
        intent.putExtras(b);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//pendingintent 생성
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // A negative minute count gives a time in the past, which AlarmManager delivers right
        // away.
        calendar.add(Calendar.MINUTE, Integer.parseInt(mTime));
        //각시간 필드마다 aclendar.add를 해줘야 한다..
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() , pIntent);
    }

	/**
	 * Static, so it works through UnityPlayer.currentActivity instead of this. id is both an extra
	 * and the request code: different ids give separate alarms, and a repeated id replaces the
	 * pending alarm along with its extras. Example: id 5 with delayMs 60000 schedules a wake-up
	 * broadcast one minute later under request code 5.
	 */
	public static void SetNotification( int id , long delayMs, String title, String message, String ticker , int executeMode )
	{
		Activity currentActivity = UnityPlayer.currentActivity;

		AlarmManager am = ( AlarmManager )currentActivity.getSystemService( ALARM_SERVICE );

		Intent intent = new Intent( currentActivity, localPushReceiver.class );

		intent.putExtra("ticker", ticker);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("id", id);

		// On API 23 and later, executeMode 2 asks for an exact alarm that may also fire during
		// idle, and 1 asks for an exact alarm. Any other value, and every mode on older versions,
		// uses plain set, whose timing the system may shift.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			if( executeMode == 2 )
			{
				am.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			else if( executeMode == 1 )
			{
				am.setExact( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			else
			{
				am.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT) );
			}
		}
		else
		{
			am.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT) );
		}
	}


	/**
	 * Same scheduling as SetNotification, but it takes every number as a string and runs as an
	 * instance method. An unparsable id, delay or mode throws NumberFormatException before any
	 * alarm is scheduled.
	 */
	public void SetNotificationExample( String strid ,String delayMs, String title, String message, String ticker , String strexecuteMode)
	{
		long delay = Long.parseLong(delayMs);
		int executeMode = Integer.parseInt(strexecuteMode);
		int id = Integer.parseInt(strid);

		Activity currentActivity = UnityPlayer.currentActivity;

		AlarmManager am = ( AlarmManager )currentActivity.getSystemService( ALARM_SERVICE );

		Intent intent = new Intent( currentActivity, localPushReceiver.class );

		intent.putExtra("ticker", ticker);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("id", id);

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			if( executeMode == 2 )
			{
				am.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast( currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT ) );
			}
			else if( executeMode == 1 )
			{
				am.setExact( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast( currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT ) );
			}
			else
			{
				am.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast( currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT ) );
			}
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast( currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT ));
		}
	}


    /**
     * Here "id" is stored as a String, while the other notification methods store an int. A reader
     * of the extra gets a different type depending on which path set it. The alarm always uses
     * set(), with id as the request code.
     */
    public void SetNotificationPSRM( String strid ,String delayMs, String title, String message, String ticker , String strexecuteMode)
    {
        // Each string is parsed first, so bad input throws before any intent or alarm is built.
        long delay = Long.parseLong(delayMs);
        int executeMode = Integer.parseInt(strexecuteMode);
        int id = Integer.parseInt(strid);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, localPushReceiver.class);

        Bundle b = new Bundle();

        b.putString("ticker", ticker);
        b.putString("title", title);
        b.putString("message", message);
        b.putString("id", strid);

        intent.putExtras(b);
        // With id as the request code, one id reuses and updates a single PendingIntent, while
        // distinct ids stay independent.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);//pendingintent 생성

		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pIntent);
    }


	/**
	 * Cancels alarms that go to localPushReceiver with request code 0.
	 */
	public void UnSetLocalAlram()
	{
		AlarmManager alarmManager= (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent alarmIntent= new Intent(MainActivity.this, localPushReceiver.class);

		//setting 된 알람을 중재하기 위해 Intent 생성
		PendingIntent pendingintent= PendingIntent.getActivity(MainActivity.this , 0, alarmIntent, 0);

		alarmManager.cancel(pendingintent);

		//기존 알람 중재 취소
		if (pendingintent != null)
		{
			alarmManager.cancel(pendingintent);
			pendingintent.cancel();
		}

		//PendingIntent.FLAG_NO_CREATE는 이전에 등록된 pendingIntent가 없을떄 null로.. 있을때는 해당 pendingIntent 값을 반환
		PendingIntent firstIntent= PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE);

		//이전에 알람을 등록한 적이 잇을 때 취소하기 위함..
		if (firstIntent != null)
		{
			// Extras are not compared when matching, so this cancels whichever request-code-0
			// broadcast is pending, whether it came from OnSetLocalAlram, OnSetClubFinishAlram or
			// a notification method called with id 0. PendingIntent.cancel also stops that object
			// from being used again; alarms with other ids are left alone.
			alarmManager.cancel(firstIntent);
			firstIntent.cancel();
		}
	}

	public void setClipBoardLink(String link)
	{
		// Replaces the primary clip with the link as plain text under the label "label".
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("label",link);
		clipboardManager.setPrimaryClip(clipData);
	}
//-------------------------------------------------------------------------//

	/************************************************************************************************************/
    //mobvista Ad..
    private MVRewardVideoHandler mMvRewardVideoHandler;
    /**
     * Set together with clazz_interstital by initInterstitialHandler through reflection.
     * showInterstitial and preloadInterstitial require both to be non-null.
     */
    private Object invoke_interstitial = null;
    private Class clazz_interstital = null;
    private Object invoke_offerwall = null;
    private Class clazz_offerwall = null;
    /**
     * Stays null until the reward receiver class is loaded. initRewardHandler uses this to
     * register the connectivity receiver only once.
     */
    private Class clazz_netstate = null;
    private List<Campaign> campaignList = new ArrayList<>();
    private Map<String, View> mapRegisteredView = new HashMap<>();
    private Campaign campaign;

    /**
     * Starts from the SDK's configuration map for the app id and key. applicationID is added only
     * when the value is neither null nor empty, and then the SDK is initialised with this
     * activity.
     */
    public void initApplication(String appId, String appKey, String applicationId)
    {
        //To initialize your app info,it is only need to do once.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = sdk.getMVConfigurationMap(appId, appKey);
        if (!TextUtils.isEmpty(applicationId)) {
            map.put("applicationID", applicationId);
        }
        sdk.init(map, this);
    }

    /**
     * Loads the interstitial handler class by name, builds it with a (Context, Map) constructor,
     * and attaches a listener through setInterstitialListener. Any failure is printed and ignored.
     * If the class loads but construction fails, clazz_interstital is set while
     * invoke_interstitial stays null, so show and preload still do nothing.
     */
    public void initInterstitialHandler(String unitId, String categoryType)
    {
        HashMap map = new HashMap<>();
        map.put("unit_id", unitId);
        // The map keys must match what the handler constructor reads, so "catetory" stays spelled
        // as it is.
        map.put("catetory", categoryType);
        try {
            clazz_interstital = Class.forName("com.mobvista.msdk.out.MVInterstitialHandler");
            Constructor con = clazz_interstital.getConstructor(new Class[]{Context.class,Map.class});
            invoke_interstitial = con.newInstance(this, map);
            Method listenerMethod = clazz_interstital.getMethod("setInterstitialListener", new Class[]{InterstitialListener.class});
            // Forwards each event to interstitialBridge. The two failure callbacks pass the SDK's
            // message, and the others pass their own method name as the argument.
            listenerMethod.invoke(invoke_interstitial, new InterstitialListener() {
                @Override
                public void onInterstitialLoadSuccess() {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialLoadSuccess", "onInterstitialLoadSuccess");

                }

                @Override
                public void onInterstitialLoadFail(String msg) {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialLoadFail", msg);
                }

                @Override
                public void onInterstitialShowSuccess() {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialShowSuccess", "onInterstitialShowSuccess");
                }

                @Override
                public void onInterstitialShowFail(String msg) {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialShowFail", msg);
                }

                @Override
                public void onInterstitialClosed() {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialClosed", "onInterstitialClosed");
                }

                @Override
                public void onInterstitialAdClick() {
                    UnityPlayer.UnitySendMessage("interstitialBridge", "onInterstitialAdClick", "onInterstitialAdClick");
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showInterstitial()
    {

        if(clazz_interstital!=null && invoke_interstitial!=null) {
            try {
                Method showMethod = clazz_interstital.getMethod("show");
                // Any error, including one thrown inside the handler's show, is caught and
                // printed, so Unity gets no failure message from this path.
                showMethod.invoke(invoke_interstitial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void preloadInterstitial()
    {
        if(clazz_interstital!=null && invoke_interstitial!=null) {
            try {
                Method preloadMethod = clazz_interstital.getMethod("preload");
                preloadMethod.invoke(invoke_interstitial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initRewardHandler(String unitId)
    {
        // Sets a static SDK flag that applies to the whole process before the handler is created.
        MobVistaConstans.IS_DOWANLOAD_FINSH_PLAY = true;
        // Calling this again replaces the handler and its listener. The show, load, clean and
        // isReady methods below then act on the newest handler.
        mMvRewardVideoHandler = new MVRewardVideoHandler(this, unitId);
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess() {
                UnityPlayer.UnitySendMessage("rewardwallBridge", "onVideoLoadSuccess", "onVideoLoadSuccess");
            }

            @Override
            public void onVideoLoadFail() {
                UnityPlayer.UnitySendMessage("rewardwallBridge", "onVideoLoadFail", "onVideoLoadFail");
            }

            @Override
            public void onShowFail(String msg) {
                 UnityPlayer.UnitySendMessage("rewardwallBridge", "onShowFail", msg);
            }

            @Override
            public void onAdShow() {
                UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdShow", "onAdShow");
            }

            @Override
            public void onAdClose(boolean ifRewardValid, String rewardInfo,float rewardAmount) {
                // Example: reward "coins" with amount 5f sends
                // {"rewardName":"coins","rewardAmount":"5.0"}, because the float is turned into a
                // string by concatenation.
                JSONObject jsonObjectReward = new JSONObject();
                try {
                    jsonObjectReward.put("rewardName", rewardInfo);
                    jsonObjectReward.put("rewardAmount", rewardAmount + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdClose", jsonObjectReward.toString());
            }

            @Override
            public void onVideoAdClicked(String clickType) {
                UnityPlayer.UnitySendMessage("rewardwallBridge", "onVideoAdClicked", clickType);
            }

        });
        try
        {
            // clazz_netstate is assigned before newInstance runs. If creating or registering the
            // receiver fails, later calls do not try again, and netstateReceiver may stay null.
            if (clazz_netstate == null) {
                clazz_netstate = Class.forName("com.mobvista.msdk.videocommon.download.NetStateOnReceive");
                netstateReceiver = (BroadcastReceiver) clazz_netstate.newInstance();
                IntentFilter filter = new IntentFilter();
                // Listens for network connectivity changes through the broadcast action string.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(netstateReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initRewardHandler has created a handler; the same holds for the overload,
     * load and cache clearing below.
     */
    public void showRewardView(String callBackKey)
    {
        if(mMvRewardVideoHandler != null)
        {
            mMvRewardVideoHandler.show(callBackKey);
        }
    }

    public void showRewardView(String l_id,String callBackKey)
    {
        if(mMvRewardVideoHandler != null)
        {
            mMvRewardVideoHandler.show(l_id,callBackKey);
        }
    }

    public void loadRewardView()
    {
        if(mMvRewardVideoHandler != null)
        {
            mMvRewardVideoHandler.load();
        }
    }

    public void cleanRewardView()
    {
        if(mMvRewardVideoHandler != null)
        {
            mMvRewardVideoHandler.clearVideoCache();
        }
    }

    /**
     * Returns false when no handler exists yet; otherwise it reports whatever the handler's
     * isReady returns.
     */
    public boolean isReady()
    {
        if(mMvRewardVideoHandler != null)
        {
            return mMvRewardVideoHandler.isReady();
        }

        return false;
    }

    /**
     * Flattens the campaign fields into JSON, storing the template as a string. The cast assumes
     * the object is a CampaignEx; any other Campaign throws ClassCastException, which the
     * JSONException handler does not catch.
     */
    private JSONObject processCampaignToJsonObject(Campaign campaign)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("adId", campaign.getId());
            object.put("packageName", campaign.getPackageName());
            object.put("appName", campaign.getAppName());
            object.put("appDesc", campaign.getAppDesc());
            object.put("appSize", campaign.getSize());
            object.put("iconUrl", campaign.getIconUrl());
            object.put("imageUrl", campaign.getImageUrl());
            object.put("adCall", campaign.getAdCall());
            object.put("type", campaign.getType());
            object.put("timestamp", campaign.getTimestamp());
            CampaignEx tempCam = (CampaignEx)campaign;
            object.put("dataTemplate",  tempCam.getTemplate() + "");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }

    public void showToast(String temp)
    {
        // Shows the text briefly, the same as OnShowToast.
        Toast.makeText(this,temp,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources, using the current
        // display metrics, before the player receives it.
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        getBaseContext().getResources().updateConfiguration(newConfig, dm);
        mUnityPlayer.configurationChanged( newConfig );
    }
    @Override
    protected void onDestroy()
    {
        // The receiver is unregistered only when initRewardHandler actually created and registered
        // it, since netstateReceiver is null otherwise.
        super.onDestroy();

        if (netstateReceiver != null) {
            unregisterReceiver(netstateReceiver);
        }
    }
	/************************************************************************************************************/
}
