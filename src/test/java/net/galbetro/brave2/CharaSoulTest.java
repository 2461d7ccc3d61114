package net.galbetro.brave2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A soul light flies from where a monster fell to the player and reports its arrival once. */
@RunWith(RobolectricTestRunner.class)
public class CharaSoulTest {
	@Test
	public void soulReachesThePlayerAndStops() {
		Chara player = new Chara(null, null, 40, 40);
		player.setStartPos(40, 200, 0);
		ComboLight soul = new ComboLight(null, 42, 42, 1, 1);
		assertFalse(soul.move()); // idle lights never arrive
		// Starts at 220,20 and flies toward the player at 40,200.
		soul.start(220, 20, player);
		int frames = 0;
		// The loop fails unless the light arrives within 30 frames.
		while (!soul.move())
			assertTrue(++frames < 30);
		assertFalse(soul.fActive);
		// Once it has arrived the light is inactive, so it reports arrival only once.
		assertFalse(soul.move());
	}
}
