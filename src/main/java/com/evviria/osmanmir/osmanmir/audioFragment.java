/*
 * Runs a tabbed audio browser with seven category pages and one shared bottom player built on a
 * single static MediaPlayer. The player, its views and the loading dialog are static, so the
 * category pages and this class's static methods drive them directly, and onCreateView must run
 * first to set them. Per-tab state lives in evviria fields: track position, URL, name, a loaded
 * flag and a playing flag, picked by pagecurrentposition. playsong loads a track through loadSong
 * when needed and then toggles start or pause. Next and previous move the position with
 * wrap-around and call stopsong then playsong, while primarySeekBarProgressUpdater refreshes the
 * seek bar each second.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.AudioBhajanPageAdapter;
import com.evviria.osmanmir.adapter.AudioBollywoodPageAdapter;
import com.evviria.osmanmir.adapter.AudioDhollywoodPageAdapter;
import com.evviria.osmanmir.adapter.AudioGhazalPageAdapter;
import com.evviria.osmanmir.adapter.AudioOtherPageAdapter;
import com.evviria.osmanmir.adapter.AudioQawwaliPageAdapter;
import com.evviria.osmanmir.adapter.AudioSugamPageAdapter;
import com.evviria.osmanmir.adapter.PagerAdapter;
import com.evviria.osmanmir.fragmentpage.AudioBhajanpage;
import com.evviria.osmanmir.fragmentpage.AudioBollywoodPage;
import com.evviria.osmanmir.fragmentpage.AudioDhollywoodPage;
import com.evviria.osmanmir.fragmentpage.AudioGazalPage;
import com.evviria.osmanmir.fragmentpage.AudioOtherPage;
import com.evviria.osmanmir.fragmentpage.AudioQawwaliPage;
import com.evviria.osmanmir.fragmentpage.AudioSugamPage;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.evviria;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles the three player buttons, the seek bar, the tab pager and every player
 * callback. The player callbacks are registered in onCreateView, so each new view routes them back
 * to the instance that created it.
 */
public class audioFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * The one player for all seven tabs. Only one track can be loaded at a time, which is why
     * onPageSelected stops it and clears every tab's loaded flag.
     */
    public static MediaPlayer mediaPlayer;
    PagerAdapter adapter;
    private ViewPager pager;
    private TabLayout tabs;
    FragmentManager manager;
    /**
     * Every progress tick is posted through this one handler. That lets stopsong cancel all
     * pending ticks with a single removeCallbacksAndMessages(null) call.
     */
    private static final Handler handler = new Handler();
    /**
     * Shown by the next and previous buttons before a track change. It is dismissed in onPrepared,
     * or in loadSong's catch when the track fails to load.
     */
    public static ProgressDialog progressDialog;
    /**
     * These views are static so the static play, stop and progress methods can reach them without
     * an instance. Each is assigned in onCreateView, so any of those methods called before the
     * first view exists would find them null.
     */
    public static ImageView btnPrevious, btnPlay, btnNext;
    public static RelativeLayout relIndicator;
    public static LinearLayout layoutaudioPlayer;
    public static TextView lblEnd, lblStart, lblSongname;
    public static SeekBar seekbarAudio;
    public static Context context;

    /**
     * Index of the selected tab: 0 Bollywood, 1 Dhollywood, 2 Ghazal, 3 Bhajan, 4 Qawwali, 5
     * Sugam, 6 Other. It is changed in onPageSelected and goes back to 0 with each new view.
     */
    public static int pagecurrentposition=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View rootView=inflater.inflate(R.layout.audio, container, false);

        // The child fragment manager nests the seven tab pages inside this fragment rather than in
        // the activity.
        manager=getChildFragmentManager();
        context=getContext();

        pager=(ViewPager)rootView.findViewById(R.id.pager);
        // The adapter is set before setupWithViewPager, so the tabs are built from its seven
        // titles.
        setupViewPager();
        pager.addOnPageChangeListener(this);
        tabs = (TabLayout)rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Seven tabs may not fit the width, so the strip scrolls instead of squeezing the titles.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        layoutaudioPlayer=(LinearLayout)rootView.findViewById(R.id.layoutaudioPlayer);
        relIndicator=(RelativeLayout)rootView.findViewById(R.id.indicator);
        btnNext=(ImageView)rootView.findViewById(R.id.btnNext);
        btnPrevious=(ImageView)rootView.findViewById(R.id.btnPrevious);
        btnPlay=(ImageView)rootView.findViewById(R.id.btnPlay);

        // All three buttons share onClick, which tells them apart by view id.
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);

        lblStart=(TextView)rootView.findViewById(R.id.lblStart);
        lblEnd=(TextView)rootView.findViewById(R.id.lblEnd);
        lblSongname=(TextView)rootView.findViewById(R.id.lblSongname);

        seekbarAudio=(SeekBar)rootView.findViewById(R.id.seekVideoStream);
        // The seek bar's progress is in milliseconds, because loadSong sets its max to the track
        // duration in milliseconds.
        seekbarAudio.setOnSeekBarChangeListener(this);

        // A new player is made on each view creation and replaces the static reference, so static
        // callers always reach the latest one. It starts on tab 0 with no track loaded, as the
        // new pager does.
        mediaPlayer = new MediaPlayer();
        pagecurrentposition = 0;
        // A chained assignment that clears all seven loaded flags. The first play on any tab then
        // runs loadSong against the fresh player instead of assuming an old track is still loaded.
        evviria.loadsongbolly = evviria.loadsongdholly = evviria.loadsongghazal = evviria.loadsongbhajan
                = evviria.loadsongqawwali = evviria.loadsongsugam = evviria.loadsongother = false;
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);

        // The dialog is not cancelable, so the user cannot close it while a track change or
        // synchronous prepare is still in progress.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading Audio");
        progressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A playing track is paused, with or without a connection. The current tab's playing flag
        // is cleared and its list is redrawn, so no row stays marked as playing.
        if (mediaPlayer.isPlaying()) {
            btnPlay.setImageResource(R.drawable.wplaybg);
            // pause keeps the player's position and leaves the loaded flag set. A later playsong
            // skips loadSong and resumes from the same point.
            mediaPlayer.pause();
            if (pagecurrentposition == 0) {
                evviria.playtogalbolly = false;
                AudioBollywoodPage.adapter.notifyDataSetChanged();

            } else if (pagecurrentposition == 1) {
                evviria.playtogaldholly = false;
                AudioDhollywoodPage.adapter.notifyDataSetChanged();
            } else if (pagecurrentposition == 2) {
                evviria.playtogalghazal = false;
                AudioGazalPage.adapter.notifyDataSetChanged();
            } else if (pagecurrentposition == 3) {
                evviria.playtogalbhajan = false;
                AudioBhajanpage.adapter.notifyDataSetChanged();
            } else if (pagecurrentposition == 4) {
                evviria.playtogalqawwali = false;
                AudioQawwaliPage.adapter.notifyDataSetChanged();
            } else if (pagecurrentposition == 5) {
                evviria.playtogalsugam = false;
                AudioSugamPage.adapter.notifyDataSetChanged();
            } else if (pagecurrentposition == 6) {
                evviria.playtogalother = false;
                AudioOtherPage.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        // Nothing restarts on resume. A track paused in onPause stays paused until the play button
        // is pressed.
        super.onResume();


    }

    private void setupViewPager() {
        // The order here fixes the tab index used everywhere else. Index 0 must stay the Bollywood
        // page, and so on through 6, matching the titles passed below and the branches keyed on
        // pagecurrentposition.
        final List<Fragment> fragments=new ArrayList<Fragment>() ;

        fragments.add(new AudioBollywoodPage());
        fragments.add(new AudioDhollywoodPage());
        fragments.add(new AudioGazalPage());
        fragments.add(new AudioBhajanpage());
        fragments.add(new AudioQawwaliPage());
        fragments.add(new AudioSugamPage());
        fragments.add(new AudioOtherPage());

        // Titles are given in the same order as the fragment list, and the tabs take their labels
        // from them.
        adapter = new PagerAdapter(manager, fragments, new String[] { "Bollywood", "Dhollywood" , "Ghazal" , "Bhajan" , "Qawwali" , "Sugam" , "Other"});

        pager.setAdapter(adapter);
        pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            } });
    }

    /**
     * Copies the player's position into the start label and seek bar. While the track plays, it
     * schedules itself again one second later. Once playback stops or pauses, no new tick is
     * posted and the loop ends by itself.
     */
    public static void primarySeekBarProgressUpdater() {

        lblStart.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        // setProgress also fires onProgressChanged, which rewrites the start label from the seek
        // bar.
        seekbarAudio.setProgress(mediaPlayer.getCurrentPosition());

        // Elapsed time reached the total of a playing track: move on to the next track. A track
        // that failed to load shows 00:00 for both but is not playing.
        if(lblStart.getText().equals(lblEnd.getText()) && mediaPlayer.isPlaying()){
            nextsong();
        }

        if (mediaPlayer.isPlaying()) {
            Runnable nextTick = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            // Ticks are one second apart, which matches the one-second precision of the mm:ss
            // labels.
            handler.postDelayed(nextTick,1000);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds, so the label follows both user drags and the updater's own
        // setProgress calls. For example, progress 65000 shows "01:05".
        lblStart.setText(milliSecondsToTimer(seekbarAudio.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only while playing. A drag while paused moves the bar and label but not
        // the player, and the next progress tick after resuming puts the bar back at the player's
        // real position.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(seekbarAudio.getProgress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                // Changing track needs a connection, because the next track is streamed from a
                // URL. Without one, a non-cancelable alert dialog is shown and the position is
                // left unchanged.
                if(CustomRequest.hasConnection(getActivity()))
                {
                    // The dialog is shown first and the track change runs 500 ms later. This gives
                    // the dialog time to appear before the synchronous prepare in loadSong holds
                    // the thread.
                    progressDialog.show();

                    // This local handler shadows the static one, so stopsong's
                    // removeCallbacksAndMessages does not cancel this pending track change.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            previoussong();
                        }
                    }, 500);
                }
                else {
                    AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
                    alertdFragment.setCancelable(false);
                    alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
                }
                break;
            case R.id.btnPlay:
                // Play and pause does not check the connection. A track that is already loaded can
                // be resumed offline.
                playsong();
                break;
            case R.id.btnNext:
                if(CustomRequest.hasConnection(getActivity()))
                {
                    progressDialog.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextsong();
                        }
                    }, 500);
                }
                else {
                    AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
                    alertdFragment.setCancelable(false);
                    alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
                }

                break;
        }
    }

    /**
     * Steps one track back on the current tab, wrapping from the first track to the last. With 10
     * tracks, position 0 becomes 9. It runs only from the previous button, after a 500 ms delay.
     */
    private void previoussong() {
        if (pagecurrentposition == 0) {
            // Clearing the loaded flag makes the playsong below call loadSong for the new
            // position. Clearing the playing flag unmarks the old row.
            evviria.loadsongbolly = false;
            evviria.playtogalbolly = false;

            if (evviria.bollyaudioPosition == 0) {

                evviria.bollyaudioPosition = AudioBollywoodPageAdapter.audioName.size() - 1;

                // stopsong must come before playsong. It resets the player to idle, which
                // setDataSource requires; on a player that still holds the old track,
                // setDataSource throws and loadSong would drop the new track.
                stopsong();
                playsong();

            } else {

                evviria.bollyaudioPosition--;

                stopsong();
                playsong();

            }
            // Redraws the Bollywood list so the row marking follows the new position and flags.
            AudioBollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 1) {
            evviria.loadsongdholly = false;
            evviria.playtogaldholly = false;

            if (evviria.dhollyaudioPosition == 0) {

                evviria.dhollyaudioPosition = AudioDhollywoodPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.dhollyaudioPosition--;

                stopsong();
                playsong();

            }
            AudioDhollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 2) {
            evviria.loadsongghazal = false;
            evviria.playtogalghazal = false;

            if (evviria.ghazalaudioPosition == 0) {

                evviria.ghazalaudioPosition = AudioGhazalPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.ghazalaudioPosition--;

                stopsong();
                playsong();

            }
            AudioGazalPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 3) {
            evviria.loadsongbhajan = false;
            evviria.playtogalbhajan = false;

            if (evviria.bhajanaudioPosition == 0) {

                evviria.bhajanaudioPosition = AudioBhajanPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.bhajanaudioPosition--;

                stopsong();
                playsong();

            }
            AudioBhajanpage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 4) {
            evviria.loadsongqawwali = false;
            evviria.playtogalqawwali = false;

            if (evviria.qawalliaudioPosition == 0) {

                evviria.qawalliaudioPosition = AudioQawwaliPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.qawalliaudioPosition--;

                stopsong();
                playsong();

            }
            AudioQawwaliPage.adapter.notifyDataSetChanged();

        }
        else if (pagecurrentposition == 5) {
            evviria.loadsongsugam = false;
            evviria.playtogalsugam = false;

            if (evviria.sugamaudioPosition == 0) {

                evviria.sugamaudioPosition = AudioSugamPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.sugamaudioPosition--;

                stopsong();
                playsong();

            }
            AudioSugamPage.adapter.notifyDataSetChanged();

        }
        else if(pagecurrentposition==6){
            evviria.loadsongother = false;
            evviria.playtogalother = false;

            if (evviria.otheraudioPosition == 0) {

                evviria.otheraudioPosition = AudioOtherPageAdapter.audioName.size() - 1;

                stopsong();
                playsong();

            } else {

                evviria.otheraudioPosition--;

                stopsong();
                playsong();

            }
            AudioOtherPage.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Steps one track forward on the current tab and wraps from the last track to the first. With
     * 10 tracks, position 9 becomes 0. It is also called by the progress updater and by
     * onCompletion when a track ends.
     */
    private static void nextsong() {

        // Static, so the static progress updater and onCompletion can call it. Unlike the next
        // button, these paths do not check the connection or show the loading dialog.
        if (pagecurrentposition == 0) {
            // Same preparation as in previoussong: the flags are cleared so playsong loads the new
            // URL and the old row is unmarked.
            evviria.loadsongbolly = false;
            evviria.playtogalbolly = false;

            // The last index is read from the adapter's current list size each time, so the wrap
            // follows whatever list the tab holds now.
            if (evviria.bollyaudioPosition == AudioBollywoodPageAdapter.audioName.size() - 1) {

                evviria.bollyaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.bollyaudioPosition++;

                stopsong();
                playsong();

            }
            // The list redraws after playsong, so it reflects the playing flag that playsong has
            // just set.
            AudioBollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 1) {
            evviria.loadsongdholly = false;
            evviria.playtogaldholly = false;

            if (evviria.dhollyaudioPosition == AudioDhollywoodPageAdapter.audioName.size() - 1) {

                evviria.dhollyaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.dhollyaudioPosition++;

                stopsong();
                playsong();

            }
            AudioDhollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 2) {
            evviria.loadsongghazal = false;
            evviria.playtogalghazal = false;

            if (evviria.ghazalaudioPosition == AudioGhazalPageAdapter.audioName.size() - 1) {

                evviria.ghazalaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.ghazalaudioPosition++;

                stopsong();
                playsong();

            }
            AudioGazalPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 3) {
            evviria.loadsongbhajan = false;
            evviria.playtogalbhajan = false;

            if (evviria.bhajanaudioPosition == AudioBhajanPageAdapter.audioName.size() - 1) {

                evviria.bhajanaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.bhajanaudioPosition++;

                stopsong();
                playsong();

            }
            AudioBhajanpage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 4) {
            evviria.loadsongqawwali = false;
            evviria.playtogalqawwali = false;

            if (evviria.qawalliaudioPosition == AudioQawwaliPageAdapter.audioName.size() - 1) {

                evviria.qawalliaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.qawalliaudioPosition++;

                stopsong();
                playsong();

            }
            AudioQawwaliPage.adapter.notifyDataSetChanged();

        }
        else if (pagecurrentposition == 5) {
            evviria.loadsongsugam = false;
            evviria.playtogalsugam = false;

            if (evviria.sugamaudioPosition == AudioSugamPageAdapter.audioName.size() - 1) {

                evviria.sugamaudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.sugamaudioPosition++;

                stopsong();
                playsong();

            }
            AudioSugamPage.adapter.notifyDataSetChanged();

        }
        else if(pagecurrentposition==6){
            evviria.loadsongother = false;
            evviria.playtogalother = false;

            if (evviria.otheraudioPosition == AudioOtherPageAdapter.audioName.size() - 1) {

                evviria.otheraudioPosition = 0;

                stopsong();
                playsong();

            } else {

                evviria.otheraudioPosition++;

                stopsong();
                playsong();

            }
            AudioOtherPage.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * A track that ends between two progress ticks moves on to the next one here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The labels and bar are cleared before moving on. nextsong then calls stopsong and
        // playsong for the following track.
        resetsong();
        nextsong();
    }

    /**
     * Handled here, so a player error does not reach onCompletion and move on by itself.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetsong();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Closes the dialog that the next and previous buttons opened before a track change.
        progressDialog.dismiss();
    }

    /**
     * Converts milliseconds to "mm:ss", adding an unpadded hour part only when there is at least
     * one full hour. For example, 3725000 gives 1 h, 2 min, 5 s, shown as "1:02:05"; 65000 gives
     * "01:05"; and 0 gives "00:00". A negative value such as -1 truncates to zero in each part and
     * also gives "00:00".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";

        int hours = (int)(milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is below 3600000, so casting it to int before dividing
        // cannot overflow.
        int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if(hours > 0)
        {
            finalTimerString = hours + ":";
        }
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * Loads the current tab's track URL into the player. It blocks in prepare until the stream is
     * ready or fails, then sizes the seek bar and end label from the duration and sets the tab's
     * loaded flag. It is called only from playsong, when that flag is false and the player has
     * been reset to idle.
     */
    public static void loadSong() {

        if (pagecurrentposition == 0) {

            try {
                // Only spaces are encoded as %20; every other character of the URL is passed
                // through as stored.
                String newurl = evviria.bollysongurl.replace(" ", "%20");
                // The stream type is set before prepare, as MediaPlayer requires for it to take
                // effect.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                // A track that fails to load is dropped: the player is reset for a new source,
                // the loading dialog closed and the track left unloaded, so the next play tries
                // it again.
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            // The duration is read only after a successful prepare, so the seek bar max and the
            // end label match the loaded track.
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            // The flag is set only on success. After a failure it stays false, and the next
            // playsong calls loadSong again.
            evviria.loadsongbolly = true;
        }
        else if (pagecurrentposition == 1) {

            try {
                String newurl = evviria.dhollysongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongdholly = true;

        }
        else if (pagecurrentposition == 2) {

            try {
                String newurl = evviria.ghazalsongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongghazal = true;

        }
        else if (pagecurrentposition == 3) {

            try {
                String newurl = evviria.bhajansongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongbhajan = true;

        }
        else if (pagecurrentposition == 4) {

            try {
                String newurl = evviria.qawallisongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongqawwali = true;

        }
        else if (pagecurrentposition == 5) {

            try {
                String newurl = evviria.sugamsongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongsugam = true;

        }
        else if(pagecurrentposition==6){
            try {
                String newurl = evviria.othersongurl.replace(" ", "%20");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(newurl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                progressDialog.dismiss();
                return;
            }
            seekbarAudio.setMax(mediaPlayer.getDuration());
            lblEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

            evviria.loadsongother=true;

        }
    }

    /**
     * Toggles play and pause for the current tab. It first calls the tab's fatchsong with the
     * tab's position, and only then reads the track name here and the URL in loadSong from
     * evviria. If the tab's track is not loaded yet, it loads it. A stopped or paused player is
     * then started and the progress loop begun; a playing one is paused.
     */
    public static void playsong() {
        if (pagecurrentposition == 0) {

            // Runs on every call, including a plain pause or resume, so the name label always
            // matches the current position.
            evviria.bollyfatchsong(evviria.bollyaudioPosition);

            lblSongname.setText(evviria.bollysongname);

            // False after a track change, a tab switch or a new view, so those reload. True after
            // a pause, so playback resumes where it stopped without fetching the stream again.
            if (evviria.loadsongbolly == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                // Starts the one-second progress loop; it ends on its own once the player is no
                // longer playing.
                primarySeekBarProgressUpdater();
                evviria.playtogalbolly = true;
            } else {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.drawable.wplaybg);
                evviria.playtogalbolly = false;
            }
            // Redraws the list so the row for the current position shows the new playing state.
            AudioBollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 1) {

            evviria.dhollyfatchsong(evviria.dhollyaudioPosition);

            lblSongname.setText(evviria.dhollysongname);

            if (evviria.loadsongdholly == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogaldholly = true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                evviria.playtogaldholly = false;
                btnPlay.setImageResource(R.drawable.wplaybg);
            }
            AudioDhollywoodPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 2) {
            evviria.ghazalfatchsong(evviria.ghazalaudioPosition);

            lblSongname.setText(evviria.ghazalsongname);

            if (evviria.loadsongghazal == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogalghazal=true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                evviria.playtogalghazal = false;
                btnPlay.setImageResource(R.drawable.wplaybg);
            }
            AudioGazalPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 3) {
            evviria.bhajanfatchsong(evviria.bhajanaudioPosition);

            lblSongname.setText(evviria.bhajansongname);

            if (evviria.loadsongbhajan == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogalbhajan=true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.drawable.wplaybg);
                evviria.playtogalbhajan=false;
            }
            AudioBhajanpage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 4) {
            evviria.qawwalifatchsong(evviria.qawalliaudioPosition);

            lblSongname.setText(evviria.qawallisongname);

            if (evviria.loadsongqawwali == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogalqawwali=true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.drawable.wplaybg);
                evviria.playtogalqawwali=false;
            }
            AudioQawwaliPage.adapter.notifyDataSetChanged();
        }
        else if (pagecurrentposition == 5) {
            evviria.sugamfatchsong(evviria.sugamaudioPosition);

            lblSongname.setText(evviria.sugamsongname);

            if (evviria.loadsongsugam == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogalsugam=true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.drawable.wplaybg);
                evviria.playtogalsugam=false;
            }
            AudioSugamPage.adapter.notifyDataSetChanged();
        }
        else if(pagecurrentposition==6){
            evviria.otherfatchsong(evviria.otheraudioPosition);

            lblSongname.setText(evviria.othersongname);

            if (evviria.loadsongother == false) {
                loadSong();
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                btnPlay.setImageResource(R.drawable.pausebg);
                evviria.playtogalother=true;
                primarySeekBarProgressUpdater();
            } else {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.drawable.wplaybg);
                evviria.playtogalother=false;
            }
            AudioOtherPage.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops playback, ends the progress loop and resets the player to idle, so a new data source
     * can be set. "00:00" matches what milliSecondsToTimer gives for 0.
     */
    public static void stopsong() {
        // Pending progress ticks are cancelled first, so none can run against the player after it
        // is reset.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.reset();
        btnPlay.setImageResource(R.drawable.wplaybg);
        lblStart.setText("00:00");
        lblEnd.setText("00:00");
        seekbarAudio.setProgress(0);
    }

    /**
     * Clears only the labels and seek bar. The player itself is left in whatever state it is in,
     * unlike stopsong.
     */
    public static void resetsong() {
        lblStart.setText("00:00");
        lblEnd.setText("00:00");
        seekbarAudio.setProgress(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any track from the previous tab is stopped, so playback never continues under a
        // different tab.
        stopsong();
        // The cast requires every page in the pager to implement FragmentRefereshInterface; a page
        // that does not would throw ClassCastException here. The page is told it became visible
        // before pagecurrentposition changes.
        FragmentRefereshInterface Refereshfragment = (FragmentRefereshInterface) adapter.instantiateItem(pager, position );
        if(Refereshfragment != null)
        {
            Refereshfragment.fragmentBecameVisible();
        }
        // From here on, every per-tab branch in play, next, previous and load acts on the newly
        // selected tab.
        pagecurrentposition=position;

        // All seven loaded and playing flags are cleared because the one shared player was just
        // reset. The per-tab track positions in evviria are kept, so each tab returns to the track
        // it last had.
        evviria.loadsongbolly = false;
        evviria.loadsongdholly = false;
        evviria.loadsongbhajan = false;
        evviria.loadsongghazal = false;
        evviria.loadsongqawwali = false;
        evviria.loadsongother = false;
        evviria.loadsongsugam = false;

        evviria.playtogalbolly = false;
        evviria.playtogaldholly = false;
        evviria.playtogalghazal = false;
        evviria.playtogalbhajan = false;
        evviria.playtogalqawwali = false;
        evviria.playtogalother = false;
        evviria.playtogalsugam = false;

        // With no connection the player bar is hidden, since none of the streamed tracks could
        // load.
        if(!CustomRequest.hasConnection(getActivity()))
        {
            layoutaudioPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
