/*
 * Registers a short media entry for the title track, captures each ShadowMediaPlayer the
 * MusicManager creates and follows one track's volume. The 0-100 volume must reach both channels
 * divided by 100, a mute must set it to 0 and unmuting must restore the kept value of 50.
 */
package net.galbetro.mylib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import net.galbetro.brave2.R;

/** Music tracks: the 0-100 volumes reach the player as its share of full, and a mute comes back. */
@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {
	@Test
	public void trackVolumeIsAShareOfFullAndComesBackAfterMute() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.galbetro.brave2/" + R.raw.title),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> made = new ArrayList<>();
		// Set before the manager exists, so the shadow of the track's player is caught when it is
		// created.
		ShadowMediaPlayer.setCreateListener((p, s) -> made.add(s));
		MusicManager mm = new MusicManager(Robolectric.buildActivity(Activity.class).setup().get(), 1);
		mm.setBGM(R.raw.title, 0);
		mm.playBGM(0, true);
		ShadowMediaPlayer s = made.get(0);
		// A newly played track starts at full volume, 1.0.
		assertEquals(1f, s.getLeftVolume(), 1e-6);
		mm.setVolume(0, 50);
		assertEquals(0.5f, s.getRightVolume(), 1e-6);
		mm.muteTrack(0, true);
		assertEquals(0f, s.getLeftVolume(), 1e-6);
		mm.muteTrack(0, false);
		assertEquals(0.5f, s.getLeftVolume(), 1e-6);
		assertEquals(50, mm.getVolume(0));
	}
}
