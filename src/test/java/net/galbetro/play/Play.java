package net.galbetro.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import net.galbetro.brave2.R;
import net.galbetro.brave2.brave2;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.myGLView;
import net.galbetro.stubs.GLStub;

/**
 * The start: runs the launcher activity under Robolectric and feeds it a script of input
 * (-Dplay.script=FILE, default scripts/newgame.txt), printing one line per step with what the
 * screen holds. Not a test of the normal run (no *Test name); started by
 * mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false -Dplay.script=scripts/newgame.txt
 * Script lines: tap X Y (game coordinates, then one frame) | hold KEYS N (up/down/left/right/attack
 * joined by '+', held N frames) | back | dialog N (button N of the shown dialog: 1 positive,
 * 2 negative) | frames N | pick DDDDDDD (the seven pickers) | png FILE (the text overlay) | restart
 * | debug (the game's own debug switch, myGLView.DEBUG_MODE; before the new game starts) | # comment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { BitmapSurface.class, BitmapSurface.GL.class }, qualifiers = "w720dp-h480dp-land-mdpi")
public class Play {
	ActivityController<brave2> ctl;
	brave2 act;
	myGLView view;
	GL10 gl;
	int frame;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script", "scripts/newgame.txt");
		// a day long: a looping track must not come round during a run (each loop of Robolectric's
		// player doubles its scheduled events)
		for (Field f : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.galbetro.brave2/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(86400000, 0));
		start();
		print("start");
		for (String line : Files.readAllLines(Paths.get(script))) {
			// A blank line splits to one empty word, skipped below together with comments.
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) continue;
			switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, a);
				touch(MotionEvent.ACTION_UP, a);
				// One frame after the release, so the game handles the tap before the next step.
				frames(1);
				break;
			case "hold":
				String[] keys = a[1].split("\\+");
				// All keys go down before the frames and up after them, so a combination like
				// left+attack is held together.
				for (String k : keys) view.onKeyDown(code(k), new KeyEvent(KeyEvent.ACTION_DOWN, code(k)));
				frames(Integer.parseInt(a[2]));
				for (String k : keys) view.onKeyUp(code(k), new KeyEvent(KeyEvent.ACTION_UP, code(k)));
				break;
			case "back":
				// Only the key-down is sent for back.
				view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				idle();
				break;
			case "dialog":
				ShadowAlertDialog.getLatestAlertDialog()
						.getButton(a[1].equals("1") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				idle();
				break;
			case "frames":
				frames(Integer.parseInt(a[1]));
				break;
			case "pick":
				// The words are joined and "pick" (4 characters) dropped, so "pick 1234567" and
				// "pick 1 2 3 4 5 6 7" are the same; fewer than seven digits throw.
				String d = String.join("", a).substring(4);
				// Each character minus '0' is its digit: '7' gives 7.
				for (int i = 0; i < 7; i++) brave2.app.picker[i].setValue(d.charAt(i) - '0');
				break;
			case "png":
				// Saves the overlay's last posted picture only; the GL picture is never drawn.
				BitmapSurface.of(view.textView).savePng(a[1]);
				break;
			case "restart":
				// The old activity is torn down before start() builds a new one.
				ctl.pause().stop().destroy();
				start();
				break;
			case "debug":
				// A static switch: it stays on for the rest of the run, restarts included.
				myGLView.DEBUG_MODE = true;
				break;
			default:
				throw new IllegalArgumentException("unknown script line: " + line);
			}
			print(line.trim());
		}
	}

	/** Builds the launcher activity and hands its game view the GL stand-in, as the GL thread would. */
	void start() {
		ctl = Robolectric.buildActivity(brave2.class).setup();
		act = ctl.get();
		idle();
		view = find(act.getWindow().getDecorView());
		// Made here as well in case attaching has not made it; a second create does nothing.
		BitmapSurface.of(view.textView).create();
		gl = GLStub.create();
		view.onSurfaceCreated(gl, null);
		// 720x480 matches the display the qualifiers give at mdpi.
		view.onSurfaceChanged(gl, 720, 480);
	}

	static myGLView find(View v) {
		if (v instanceof myGLView) return (myGLView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				myGLView g = find(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		return null;
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			view.onDrawFrame(gl);
			// the overlay draws one frame on its own thread; wait for it
			Field f = CView.class.getDeclaredField("mThread");
			f.setAccessible(true);
			Thread t = (Thread) f.get(view.textView);
			// A frame still drawing after five seconds is not waited for further.
			if (t != null) t.join(5000);
			// Runs main-looper work the frame posted, such as dialogs and started activities.
			idle();
			frame++;
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, String[] a) {
		long now = SystemClock.uptimeMillis();
		// Script coordinates are game coordinates at half the screen's pixels: tap 180 120 lands
		// at 360,240.
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(a[1]) * 2, Float.parseFloat(a[2]) * 2, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	static int code(String k) {
		switch (k) {
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "attack": return KeyEvent.KEYCODE_DPAD_CENTER;
		}
		throw new IllegalArgumentException("unknown key: " + k);
	}

	/** A field of o (or of its superclasses), null when there is none. */
	static Object get(Object o, String name) {
		// Walks up the superclasses, so inherited fields are found and a subclass's field of the
		// same name wins; a null o gives null.
		for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				return null;
			}
		return null;
	}

	static String text(Object s) {
		// Newlines are shown as \n and NULs removed, so each step stays one line; null prints as
		// -.
		return s == null ? "-" : "\"" + s.toString().replace("\n", "\\n").replace("\0", "") + "\"";
	}

	void print(String step) {
		// The frame count is right-aligned in 4 columns and the step padded to 28, so the lines
		// line up.
		StringBuilder b = new StringBuilder(String.format("[%4d] %-28s|", frame, step));
		Scene s = view.scene;
		if (s == null) b.append(" no scene");
		else {
			String n = s.getClass().getSimpleName();
			b.append(' ').append(n).append(" mode=").append(s.gMode);
			if (n.equals("Title"))
				b.append(" fBuy=").append(brave2.fBuy).append(" fExtra=").append(brave2.fExtra);
			else if (n.equals("Story"))
				b.append(" msg=").append(text(get(s, "sMessage")));
			else if (n.equals("Ending")) // frame: the step counter of the mode (mode 7 takes a tap after 100)
				b.append(" frame=").append(get(s, "frame"));
			else if (n.equals("GameMain")) {
				Object p = get(s, "player");
				b.append(" map=").append(get(p, "sceneID")).append(" pos=").append(get(p, "x")).append(',').append(get(p, "y"))
						.append(" HP=").append(get(p, "HP")).append('/').append(get(p, "HP_MAX"))
						.append(" MP=").append(get(p, "MP")).append('/').append(get(p, "MP_MAX"))
						.append(" LV=").append(get(p, "LV")).append(" EXP=").append(get(p, "EXP"))
						.append(" soul=").append(get(p, "numSoul")).append(" fExtra=").append(brave2.fExtra)
						.append(" msg=").append(text(get(s, "sMessage"))).append(" info=").append(text(get(s, "sInfo")))
						.append(" item=").append(text(get(s, "sItem")));
				// the spells in flight (x,y), the live monsters (behaviour:HP@x,y) and the shots
				b.append(" magic=");
				for (Object m : (Object[]) get(s, "magics"))
					if (m != null) b.append('(').append(get(m, "x")).append(',').append(get(m, "y")).append(')');
				b.append(" mon=");
				for (Object m : (Object[]) get(s, "mon"))
					if (m != null && !(boolean) get(m, "fDead")) b.append(m.getClass().getSimpleName()).append(':').append(get(m, "HP")).append('@').append(get(m, "x")).append(',')
								.append(get(m, "y")).append(' ');
				int shots = 0;
				for (Object m : (Object[]) get(s, "shot"))
					if (m != null) shots++;
				b.append("shots=").append(shots);
			}
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed; only a showing one prints.
		if (d != null && d.isShowing())
			b.append(" dialog: ").append(text(shadowOf(d).getTitle())).append(' ').append(text(shadowOf(d).getMessage())).append(" [1 ")
					.append(d.getButton(DialogInterface.BUTTON_POSITIVE).getText()).append("] [2 ")
					.append(d.getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append(']');
		if (act.isFinishing()) b.append(" finished");
		Intent i;
		// Each started intent is taken off the queue, so it prints only at the step that started
		// it.
		while ((i = shadowOf(act).getNextStartedActivity()) != null)
			b.append(" started ").append(i.getAction()).append(' ').append(i.getDataString());
		System.out.println(b);
	}
}
