/*
 * Shows a list of bundled ringtones in a RecyclerView with an All tab and a Favourites tab, and
 * plays the selected item with a MediaPlayer. Row clicks, the footer buttons and the seek bar all
 * funnel into play, handlePlayPause and stop, which set playingState; updateUI then redraws the
 * row and footer for the item at selectedItemIndex. A Handler polls the player to move the seek
 * bar, and a java.util.Timer runs a countdown that stops playback at zero. The selected item can
 * also be shared through a FileProvider or saved to storage and set as the default ringtone, and
 * com.facebook.ads banner and interstitial ads are loaded on creation.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.R;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.adapter.iRingtone_RTItemAdapter;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.adapter.iRingtone_RVDividerItemDecoration;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own completion listener, so the end of a track advances to the next row, and as the
 * seek bar listener for user scrubbing.
 */
public class iRingtone_MainActivity extends iRingtone_ParentActivity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Stream fields rather than locals, so copyFileToExternalStorage's catch blocks can reach
	 * whichever stream was opened.
	 */
	FileOutputStream out;
	InputStream in;
	TextView titlebar;
	ImageButton ddall, ddfav;
	TextView ttall, ttfav;
	private InterstitialAd interstitialAd;
	private LinearLayout bannerContainer;
	/**
	 * Main View -> RecyclerView
	 */
	private iRingtone_RTItemAdapter mAdapter;
	/**
	 * Backing list for the adapter; it holds either the full list or, on the Favourites tab, only
	 * favourite items, and every index field refers into it.
	 */
	private ArrayList<iRingtone_IslamicSongsItem> arrItems;
	private RecyclerView rvList;

	private SeekBar rtProgressBar;

	/**
	 * selectedTabItemId is 0 for All and 1 for Favourites; selectedItemIndex is -1 when nothing is
	 * selected, and every lookup checks it against arrItems.size() first.
	 */
	private int selectedTabItemId, selectedItemIndex;
	private iRingtone_IslamicSongsItem songsItem;

	/**
	 * Footer View
	 */
	private TextView tvName2, tvCountdown;

	private ImageView btnPlayPause;
	private ImageButton btnFav, btnshare, btnsave;
	private LinearLayout btnOption1, btnOption2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iringtone_main_activity);
		titlebar = findViewById(R.id.titlebar);
		titlebar.setText("Acdc Ringtone");
		bannerContainer = findViewById(R.id.banner_container);
		loadFbBanner(this, bannerContainer);

		loadInterstitialAd();
		ImageView setting = findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sett = new Intent(iRingtone_MainActivity.this,iRingtone_SettingActivity.class);
				startActivity(sett);
			}
		});
		ImageView btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starting state: All tab with no selection, so updateUI does nothing until a row is
		// played.
		selectedTabItemId = 0;
		selectedItemIndex = -1;
		// buildPageUI must run first because initVar writes to tvName2, and loadItemsList needs
		// arrItems and mAdapter, both of which buildPageUI assigns.
		buildPageUI();
		initVar();
		loadItemsList();

		// These tab icon and label views are only used by onClick, so finding them after the list
		// loads is enough.
		ddall = findViewById(R.id.ddall);
		ttall = findViewById(R.id.ttall);
		ddfav = findViewById(R.id.ddfav);
		ttfav = findViewById(R.id.ttfav);

	}

	/**
	 * Loads one interstitial during onCreate; the listener only logs, and showInterstitialAd
	 * checks readiness itself.
	 */
	public void loadInterstitialAd()
	{
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb2));

		// Create listeners for the Interstitial Ad
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
				Log.e(TAG, "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				Log.e(TAG, "Interstitial ad dismissed.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				Log.d(TAG, "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				Log.d(TAG, "Interstitial ad impression logged!");
			}
		};

		// Load a new interstitial ad
		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(interstitialAdListener)
						.build());
	}
	/**
	 * Shows the ad only when it has finished loading and has not been invalidated; otherwise the
	 * call does nothing.
	 */
	private void showInterstitialAd() {
		if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
			return ;
		}
		if (interstitialAd.isAdInvalidated()) {
			return ;
		}
		interstitialAd.show();
	}


	/**
	 * Adds a 50dp-high banner to the container straight away; the container is made visible only
	 * once an ad actually loads.
	 */
	public void loadFbBanner(final Activity activity, final LinearLayout container) {
		AdView adView = new AdView(activity, activity.getString(R.string.banner_fb5), AdSize.BANNER_HEIGHT_50);
		// Request an ad
		adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Uses the bannerContainer field rather than the container parameter, so this
				// works only when the two are the same view, as in onCreate.
				bannerContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		}).build());
		container.addView(adView);
	}
	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Refilters the favourites after returning from another screen; loadFavItemsList filters
		// the list as it currently stands.
		if (selectedTabItemId == 1) {
			loadFavItemsList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases the player and cancels the countdown when the activity is destroyed.
		stop();
		stopTimer();
	}

	/**
	 * Empties the footer title before any item is playing.
	 */
	private void initVar() {
		tvName2.setText("");
	}

	/**
	 * Finds the footer and tab views, routes the listed button ids through setClick, and attaches
	 * the adapter to arrItems.
	 */
	private void buildPageUI() {
		this.tvName2 = findViewById(R.id.tvName2);
		this.tvCountdown = findViewById(R.id.tvCountdown);
		this.btnPlayPause = findViewById(R.id.btnPlayPause);
		this.rtProgressBar = findViewById(R.id.seekBar);
		rtProgressBar.setOnSeekBarChangeListener(this);

		LinearLayout btnTab1 = findViewById(R.id.btnOption1);
		btnTab1.setSelected(true);

		btnFav = findViewById(R.id.btnFav);

		btnsave = findViewById(R.id.btnsave);
		btnshare = findViewById(R.id.btnshare);

		this.btnOption1 = findViewById(R.id.btnOption1);
		this.btnOption2 = findViewById(R.id.btnOption2);

		// setClick is not shown here; the clicks it wires up end in onClick's switch on the view
		// id.
		setClick(R.id.btnOption1);
		setClick(R.id.btnOption2);
		setClick(R.id.btnOption3);
		setClick(R.id.btnOption4);
		setClick(R.id.btnShare);

		setClick(R.id.btnPrev);
		setClick(R.id.btnPlayPause);
		setClick(R.id.btnNext);
		setClick(R.id.btnFav);

		setClick(R.id.btnsave);
		setClick(R.id.btnshare);
		setClick(R.id.btnTimer);
		// The list must exist before the adapter is built, because the adapter is constructed with
		// this same reference.
		arrItems = new ArrayList<iRingtone_IslamicSongsItem>();

		rvList = findViewById(R.id.rvList);
		rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		rvList.setItemAnimator(new DefaultItemAnimator());
		rvList.addItemDecoration(new iRingtone_RVDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 4));
		mAdapter = new iRingtone_RTItemAdapter(this, arrItems);

		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		rvList.setLayoutManager(mLayoutManager);
		rvList.setAdapter(mAdapter);
	}

	/**
	 * Switches to the All tab; stop() runs while the old selection is still set so updateUI clears
	 * that row's playing state.
	 */
	private void loadItemsList() {
		stop();

		this.selectedItemIndex = -1;
		this.selectedTabItemId = 0;

		// If the storage permissions are already held the list loads now; otherwise a request is
		// issued and onRequestPermissionsResult loads it later.
		if (iRingtone_AppUtility.checkAndRequestPermissions(this, false)) {
			loadData();

		} else {
			iRingtone_AppUtility.checkAndRequestPermissions(this, true);
		}

	}

	protected File file;

	/**
	 * A raw resource is copied to a file under external storage so FileProvider can share it. The
	 * path is returned when the copy succeeded, null when it failed.
	 */
	private String copyFileToExternalStorage(int resourceId, String resourceName) {
		// Example: a resourceName of "tone.mp3" gives external storage root +
		// "/Android/data/tone.mp3".
		String pathSDCard = Environment.getExternalStorageDirectory()
				+ "/Android/data/" + resourceName;


		try {
			in = getResources().openRawResource(resourceId);
			out = new FileOutputStream(pathSDCard);
			// Copies in 1024-byte chunks until read returns 0 or less, which for a stream means
			// end of data.
			byte[] buff = new byte[1024];
			int read = 0;

			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			in.close();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				in.close();
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		} catch (Throwable e) {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		return pathSDCard;
	}


	/**
	 * Shares the selected ringtone as an audio attachment, or shows a toast when no valid item is
	 * selected.
	 */
	private void handleShareRT() {
		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			songsItem = arrItems.get(selectedItemIndex);

			String fileSrc = copyFileToExternalStorage(
					songsItem.getSongResID(getCurrentContext()),
					songsItem.getFileNameWithExt());
			if (fileSrc == null) {
				Toast.makeText(iRingtone_MainActivity.this, "Failed to Share Ringtone",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The authority string passed to getUriForFile must match a FileProvider declared for
			// the app, or the call throws.
			File newFile = new File(fileSrc);
			//Create a URI with the attachment.
			Uri contentUri = FileProvider.getUriForFile(this, "com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter", newFile);
			// Create the intent.
			Intent sharingIntent = new Intent();
			// Set the action.
			sharingIntent.setAction(Intent.ACTION_SEND);
			// Set the message type.
			sharingIntent.setType("audio/mp3");
			// Fill the extra item
			sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			// Start the intend
			startActivity(Intent.createChooser(sharingIntent, "Choose"));
		} else {

			Toast.makeText(iRingtone_MainActivity.this, "Please Select Ringtone First!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches every click wired through setClick; the two tab cases also recolour the tab
	 * labels and icons.
	 */
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
			case R.id.btnOption1:
				ttall.setTextColor(getResources().getColor(R.color.coloruniqe));
				ttfav.setTextColor(getResources().getColor(R.color.white));
				ddall.setBackgroundResource(R.drawable.all_color);
				ddfav.setBackgroundResource(R.drawable.ddfav);
				btnOption2.setSelected(false);

				view.setSelected(true);
				// Reloads only when coming from the Favourites tab, so tapping All again keeps the
				// current selection and playback.
				if (this.selectedTabItemId != 0)
					loadItemsList();
				break;
			case R.id.btnOption2:
				ttfav.setTextColor(getResources().getColor(R.color.coloruniqe));
				ttall.setTextColor(getResources().getColor(R.color.white));
				ddall.setBackgroundResource(R.drawable.ddall);
				ddfav.setBackgroundResource(R.drawable.fav_color);
				// loadItemsList sets selectedTabItemId to 0, so the check below always passes;
				// when storage permission is held, the favourites are filtered from a freshly
				// loaded full list.
				loadItemsList();
				btnOption1.setSelected(false);

				view.setSelected(true);
				if (this.selectedTabItemId != 1) {
					loadFavItemsList();
				}
				break;
			case R.id.btnTimer:
				handleTimer();
				break;
			case R.id.btnShare:
				handleShare();
				break;
			case R.id.btnFav:
				handleFavAction();
				break;
			case R.id.btnPrev:
				handleNextPrev(false);
				break;
			case R.id.btnshare:
				handleShareRT();
				break;
			case R.id.btnsave:

				// Save: copies the raw resource into a folder named after the app, registers it in
				// MediaStore and makes it the default ringtone.
				if(selectedItemIndex > -1 && arrItems.size() > selectedItemIndex)
				{
					songsItem = arrItems.get(selectedItemIndex);
					String path = Environment.getExternalStorageDirectory()
							+ File.separator +
							getResources().getString(R.string.app_name);
					File dir = new File(path);
					// mkdirs returns false when the folder already exists; the result is not
					// needed because opening the output file fails on its own if the folder is
					// missing.
					dir.mkdirs();
					try {

						File createFile = new File(dir, songsItem.getFileNameWithExt());

						OutputStream out = new FileOutputStream(createFile);
						try {
							InputStream in = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
							iRingtone_AppUtility.copyFile(in, out);
							in.close();
							out.flush();
							out.close();

							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, createFile.getAbsolutePath());
							values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
							values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
							values.put(MediaStore.Audio.Media.ARTIST, "");
							values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
							values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
							values.put(MediaStore.Audio.Media.IS_ALARM, false);
							values.put(MediaStore.Audio.Media.IS_MUSIC, false);



							// Any existing MediaStore row with the same file path is deleted
							// before the insert, so saving the same item twice leaves one row.
							Uri uri = MediaStore.Audio.Media.getContentUriForPath(createFile.getAbsolutePath());
							getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{createFile.getAbsolutePath()});
							Uri newUri = getContentResolver().insert(uri, values);
							// newUri is null if the insert fails, and that value is passed on as
							// the default ringtone unchanged.
							RingtoneManager.setActualDefaultRingtoneUri(getCurrentContext(), RingtoneManager.TYPE_RINGTONE, newUri);
							Toast.makeText(this, "Successfully Save Your Ringtone in SDCard", Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this, "Failed to Save Your Ringtone", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "Failed to Save Your Ringtone", Toast.LENGTH_SHORT).show();
					}

				}

						else {
					Toast.makeText(iRingtone_MainActivity.this, "Please Select Ringtone First",
							Toast.LENGTH_SHORT).show();

				}

				break;
			case R.id.btnNext:
				handleNextPrev(true);
				break;

			case R.id.btnPlayPause:
				handlePlayPause();
				break;

			default:
				break;
		}
	}

	/**
	 * A Back press while the timer picker is open only closes the picker; super.onKeyDown is
	 * skipped, so the activity's default Back handling does not run for that press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				if (timerPickerView != null && timerPickerView.isShowing()) {
					timerPickerView.dismiss();
					timerPickerView = null;
					return false;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Row selection entry point, also used by handleNextPrev and handlePlayPause. Tapping the
	 * current item while a player exists toggles pause; any other valid position clears the old
	 * row's playing flag and plays the new one.
	 */
	public void onItemClicked(int position) {
		if (mediaRTPlayer != null && selectedItemIndex == position && arrItems.size() > selectedItemIndex) {
			handlePlayPause();
			return;
		}

		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			iRingtone_IslamicSongsItem item = arrItems.get(selectedItemIndex);
			item.isPlayingState = false;
		}

		// A position past the end of the list is ignored and leaves the selection unchanged.
		if (arrItems.size() > position) {
			selectedItemIndex = position;
			iRingtone_IslamicSongsItem item = arrItems.get(selectedItemIndex);
			this.play(item);
		}

	}

	/**
	 * For request code 45 both storage permissions start as granted and are overwritten by the
	 * returned results, so a permission missing from the request counts as granted. Example: READ
	 * denied (-1) and WRITE granted (0) fails the check, and nothing loads.
	 */
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 45: {
				Map<String, Integer> perms = new HashMap<String, Integer>();
				// Initialize the map with both permissions
				perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE,
						PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						PackageManager.PERMISSION_GRANTED);

				// An empty result array means the request was interrupted, so nothing is loaded.
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);

					if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						loadData();
					}
				}
				break;
			}
		}
	}

	/**
	 * Refills the shared list in place from the bundled ringtone catalogue and hands it to the
	 * adapter.
	 */
	private void loadData() {
		arrItems.clear();
		arrItems.addAll(iRingtone_AppUtility.getInstance().getiRingToneList(
				getApplicationContext()));
		titlebar.setText("iRingtone");
		mAdapter.updateData(arrItems);
	}

	/**
	 * Moves one row within bounds and does nothing at either end. Example: with 5 items and index
	 * 4, Next tests 5 < 5 and stops; with no selection (-1), Next plays index 0.
	 */
	private void handleNextPrev(boolean isNext) {
		int totalItem = arrItems.size();

		if (isNext) {
			if (this.selectedItemIndex + 1 < totalItem)
				onItemClicked(this.selectedItemIndex + 1);

		} else {
			if (this.selectedItemIndex > 0)
				onItemClicked(this.selectedItemIndex - 1);

		}
	}

	/**
	 * Only one player exists at a time; stop() releases it before play creates the next.
	 */
	private MediaPlayer mediaRTPlayer;
	private int playingState;// 0 : N/A, 1: Playing, 2 : Pause

	/**
	 * Creates, prepares and starts a player synchronously for the item's URI, then restarts
	 * progress polling.
	 */
	private void play(iRingtone_IslamicSongsItem item) {
		try {
			stop();

			Uri contentUri = item.getUriBy(getCurrentContext());
			mediaRTPlayer = new MediaPlayer();
			mediaRTPlayer.setOnCompletionListener(this);
			mediaRTPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaRTPlayer.setDataSource(getApplicationContext(), contentUri);
			mediaRTPlayer.prepare();
			mediaRTPlayer.start();
			playingState = 1;
			item.progressValue = 0;
			updateProgressBar();
		} catch (Exception e) {

		}
		// Runs even if setup threw; when the failure came before start, playingState is still 0
		// from stop(), so the row is shown as not playing.
		updateUI();
	}

	/**
	 * Without a player this plays the first row; otherwise it toggles between playing (1) and
	 * paused (2).
	 */
	private void handlePlayPause() {
		if (mediaRTPlayer == null) {
			// Start to play
			onItemClicked(0);
			return;
		}

		if (mediaRTPlayer.isPlaying()) {
			this.mediaRTPlayer.pause();
			this.playingState = 2;
		} else {
			this.mediaRTPlayer.start();
			this.playingState = 1;
		}
		updateUI();
	}

	public void pause() {
		if (mediaRTPlayer != null && mediaRTPlayer.isPlaying()) {
			this.mediaRTPlayer.pause();
			this.playingState = 2;
			updateUI();
		}

	}

	/**
	 * Always resets playingState to 0 and refreshes the UI, even when no player exists.
	 */
	private void stop() {
		if (mediaRTPlayer != null) {
			mediaRTPlayer.stop();
			mediaRTPlayer.release();
			mediaRTPlayer = null;
		}
		this.playingState = 0;
		updateUI();
	}

	// Handler to update UI timer, progress bar etc,.

	private Handler mHandler = new Handler();

	private int count = 0;

	/**
	 * Update timer on seekbar
	 */
	public void updateProgressBar() {
		// Removing before posting keeps a single polling chain, so repeated calls don't speed up
		// the updates.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Updating progress bar
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		// Runs on the main thread through mHandler and reschedules itself only while the player is
		// playing, so pausing ends the chain and a resume restarts it through updateUI.
		public void run() {
			if (mediaRTPlayer == null) {
				return;
			}

			if (mediaRTPlayer.isPlaying()) {
				int totalDuration = mediaRTPlayer.getDuration();
				int currentDuration = mediaRTPlayer.getCurrentPosition();

				// The percentage drives both the footer seek bar and the selected row's own
				// progress.
				int progress = iRingtone_AppUtility.getProgressPercentage(currentDuration, totalDuration);

				rtProgressBar.setProgress(progress);

				mAdapter.updateProgressVal(selectedItemIndex, progress);

				mHandler.postDelayed(this, 1000);
			}

		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// // remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Scrubbing with no player does nothing; the bar keeps whatever value the user left.
		if (mediaRTPlayer == null)
			return;

		// Polling is stopped before the seek so a pending tick cannot overwrite the position the
		// user chose.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mediaRTPlayer.getDuration();
		int currentPosition = iRingtone_AppUtility.progressToTimer(
				seekBar.getProgress(), totalDuration);

		// forward or backward to certain seconds
		mediaRTPlayer.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	/**
	 * At the last row handleNextPrev does nothing, so playback simply ends there.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mediaRTPlayer == null) {
			return;
		}
		handleNextPrev(true);
	}

	/**
	 * Redraws only the selected row and the footer; with no valid selection nothing changes, which
	 * is why callers stop before clearing selectedItemIndex.
	 */
	private void updateUI() {
		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			iRingtone_IslamicSongsItem item = arrItems.get(selectedItemIndex);

			switch (this.playingState) {
				case 0:// N/A

					tvName2.setText("");
					item.isPlayingState = false;
					mAdapter.notifyDataSetChanged();
					rtProgressBar.setProgress(0);
					item.progressValue = 0;

					break;
				case 1:// Playing

					tvName2.setText(item.getName());
					item.isPlayingState = true;
					mAdapter.notifyDataSetChanged();

					//Update Fav Button
					if (iRingtone_AppUtility.isFavItem(getCurrentContext(),
							item.getFileName())) {
						btnFav.setSelected(true);
					} else {
						btnFav.setSelected(false);
					}

					// Restarts progress polling, which a pause ended, when playback resumes.
					updateProgressBar();

					break;
				case 2:// Pause

					tvName2.setText(item.getName());
					item.isPlayingState = false;
					mAdapter.notifyDataSetChanged();

					break;

				default:
					break;
			}
		}
	}

	private void handleShare() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, "Islamic App.");
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Choose"));
	}


	/**
	 * Calls saveFavItem, then reads the stored state back to set the heart; the interstitial is
	 * shown only when the item ends up a favourite.
	 */
	private void handleFavAction() {

		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			iRingtone_IslamicSongsItem item = arrItems.get(selectedItemIndex);
			iRingtone_AppUtility.saveFavItem(getCurrentContext(), item.getFileName());
			if (iRingtone_AppUtility.isFavItem(getCurrentContext(), item.getFileName())) {
				btnFav.setSelected(true);
				showInterstitialAd();
			} else {
				btnFav.setSelected(false);
			}
		} else {

			Toast.makeText(iRingtone_MainActivity.this, "Please Select Ringtone First!",
					Toast.LENGTH_SHORT).show();
		}
	}


	// Fav Items
	private void loadFavItemsList() {
		// Stops first so the previous row is redrawn as not playing before the selection is
		// cleared.
		stop();

		this.selectedItemIndex = -1;
		this.selectedTabItemId = 1;

		ArrayList<iRingtone_IslamicSongsItem> tempArrItems = new ArrayList<iRingtone_IslamicSongsItem>();
		ArrayList<String> favItems = iRingtone_AppUtility.getFavItemList(getCurrentContext());

		// Keeps the items whose file name is in the stored favourites, replacing the list contents
		// in place.
		for (iRingtone_IslamicSongsItem item : arrItems) {
			if (favItems.contains(item.getFileName())) {
				tempArrItems.add(item);
			}
		}

		arrItems.clear();
		arrItems.addAll(tempArrItems);
		mAdapter.notifyDataSetChanged();
	}

	private MyOptionsPickerView timerPickerView;

	private int timerCounter;

	private Timer timer;

	private AppTimerTask timerTask;

	/**
	 * Any open picker is closed before a new one is built, so at most one is shown.
	 */
	private void handleTimer() {
		if (timerPickerView != null) {
			timerPickerView.dismiss();
			timerPickerView = null;
		}

		// init timerPickerView
		timerPickerView = new MyOptionsPickerView<>(getCurrentContext());
		timerPickerView.setPicker(iRingtone_AppUtility.getTimerIntervalList());
		timerPickerView.setTitle("Timer");
		timerPickerView.setCyclic(false);
		timerPickerView.setSelectOptions(0);

		timerPickerView
				.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {

					public void onOptionsSelect(int options1, int option2,
												int options3) {
						// The chosen row index is converted into the number of one-second ticks
						// for the countdown.
						timerCounter = iRingtone_AppUtility.getTimerValueBy(options1);

						// Cleared so onKeyDown no longer treats the picker as open.
						timerPickerView = null;

						startTimer();
					}
				});

		timerPickerView.show();
	}

	/**
	 * Any earlier timer is cancelled first so only one countdown runs.
	 */
	private void startTimer() {
		stopTimer();

		timer = new Timer();
		// initialize the TimerTask's job
		timerTask = new AppTimerTask();
		// Ticks start immediately and repeat every 1000 ms on the Timer's own background thread.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);

	}

	/**
	 * Cancels the schedule; timerCounter and the countdown text keep their last values.
	 */
	private void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {

		}
	}


	/**
	 * One decrement per tick, run on the UI thread. Example: a counter of 3 shows 2, 1, 0 on the
	 * first three ticks; the fourth drops it to -1, which is clamped to 0 before the timer and the
	 * player are stopped.
	 */
	private void updateNextPlayItemTime() {
		timerCounter--;
		if (timerCounter < 0) {
			timerCounter = 0;
			stopTimer();
			stop();
		}

		tvCountdown.setText(iRingtone_AppUtility.getDurationBreakdown(timerCounter));
	}

	/**
	 * On the All tab Back finishes the activity; on Favourites it switches the selection flags
	 * back to All and reloads the full list.
	 */
	public void onBackPressed() {
		if (btnOption1.isSelected()) {

			finish();
		} else {
			btnOption1.setSelected(true);
			btnOption2.setSelected(false);
			if (this.selectedTabItemId != 0)
				loadItemsList();

		}
	}
	/**
	 * Timer ticks arrive on a background thread, so each tick is moved onto the UI thread before
	 * any view or the player is touched.
	 */
	private class AppTimerTask extends TimerTask {
		@Override
		public void run() {
			getCurrentContext().runOnUiThread(new TimerUiUpdate());
		}

		class TimerUiUpdate implements Runnable {
			@Override
			public void run() {
				updateNextPlayItemTime();
			}
		}

	}

}
