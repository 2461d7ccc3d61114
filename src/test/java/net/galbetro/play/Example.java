/*
 * Drives hzlib's text and button parts through a CView shown in a Robolectric activity, then draws
 * mylib's Window and Model3D through a logging wrapper around GLStub, printing what each step
 * produced. Each overlay frame comes from draw(), which starts the CView's thread and waits for it
 * to end, so drawing stays in step with the updates made between frames. Private fields are read
 * by reflection through Play.get, and the last posted overlay picture is saved as a PNG through
 * BitmapSurface's holder.
 */
package net.galbetro.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.galbetro.mylib.CFigure;
import net.galbetro.mylib.Face;
import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Material;
import net.galbetro.mylib.Model3D;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CImageButtonVP;
import net.galbetro.mylib.hzlib.CImageButtonVPListener;
import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.stubs.GLStub;

/**
 * Example of the library parts the game does not call: hzlib's CTextVP (tagged text) and
 * CImageButtonVP in a CView drawn into the surface stand-in, and mylib's Window and Model3D drawn
 * through the GL stand-in. Prints what each did. Not part of the normal test run; started by
 * mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { BitmapSurface.class, BitmapSurface.GL.class }, qualifiers = "w720dp-h480dp-land-mdpi")
public class Example {
	/** Gives the example the parts' own touch handling. */
	static class Text extends CTextVP {
		Text(CView v) { super(v, 0, 0, 720, 300); }
		/**
		 * Touch down and up at the same point, through the part's own handlers, as a tap.
		 */
		void touch() { eventTouchDown(10, 10); eventTouchUp(10, 10, false); }
	}

	static class Button extends CImageButtonVP {
		Button(CView v, CImageButtonVPListener l, Bitmap n, Bitmap p) { super(v, l, 20, 320, n, p, "OK"); }
		void touch() { eventTouchDown(5, 5); eventTouchUp(5, 5, false); }
	}

	CView view;

	@Test
	public void example() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		view = new CView(20, act);
		act.setContentView(view);
		// Runs the queued main-thread work, so the view gets attached and its surface holder is
		// created before the first frame.
		shadowOf(Looper.getMainLooper()).idle();

		Text text = new Text(view);
		view.addParts(text);
		// The text after the <@> tag is labelled as coming after the touch; the two segment prints
		// show the layout before and after it.
		text.add("Plain <c=255,64,64>red</c> and <size=32>big</size> text<@>\nafter the touch");
		boolean drained = false;
		for (int i = 0; i < 60; i++) {
			drained = text.update(1);
			draw();
		}
		System.out.println("CTextVP before touch: drained=" + drained + " segments=" + segments(text));
		text.touch();
		for (int i = 0; i < 60; i++) {
			drained = text.update(1);
			draw();
		}
		System.out.println("CTextVP after touch:  drained=" + drained + " segments=" + segments(text));

		// The copy is made mutable so it can be filled; the two colours tell the normal image from
		// the pressed one.
		Bitmap n = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888), p = n.copy(Bitmap.Config.ARGB_8888, true);
		n.eraseColor(0xff2040a0);
		p.eraseColor(0xffa04020);
		Button button = new Button(view, new CImageButtonVPListener() {
			public void eventClick(CImageButtonVP b) { System.out.println("CImageButtonVP: eventClick"); }
			public void eventMoved(CImageButtonVP b) { System.out.println("CImageButtonVP: eventMoved to x=" + Play.get(b, "mX")); }
		}, n, p);
		view.addParts(button);
		draw();
		button.touch();
		// Moves to x = 300 over 500 ms; the twelve frames that follow run the move.
		button.move(300, 320, 500, 0);
		for (int i = 0; i < 12; i++) draw();
		BitmapSurface.Holder h = BitmapSurface.of(view);
		h.savePng("target/example-overlay.png");
		int inked = 0;
		// Samples every second pixel both ways, so the total is (width / 2) * (height / 2).
		for (int y = 0; y < h.bitmap.getHeight(); y += 2)
			for (int x = 0; x < h.bitmap.getWidth(); x += 2)
				if (h.bitmap.getPixel(x, y) >>> 24 != 0) inked++;
		System.out.println("CView: " + h.posted + " frames posted, " + inked + " of " + (h.bitmap.getWidth() / 2) * (h.bitmap.getHeight() / 2)
				+ " sampled pixels drawn, saved target/example-overlay.png");

		List<String> calls = new ArrayList<>();
		GL10 gl = logging(GLStub.create(), calls);
		mTexture frame = new mTexture(1, 48, 48);
		new Window(frame, 70, 50, 10, 20).draw(gl, 0, 0, 255);
		// substring(12) drops the twelve letters of glTranslatef and keeps the argument list.
		System.out.println("Window 70x50 at 10,20: " + calls.stream().filter(c -> c.startsWith("glDrawArrays")).count()
				+ " 16x16 tiles drawn, centred at " + calls.stream().filter(c -> c.startsWith("glTranslatef")).map(c -> c.substring(12)).toList());

		CFigure fig = new CFigure();
		((GL11) gl).glGenBuffers(1, fig.VBO, 0);
		// 48 bytes hold 12 floats, and the face's 8 bytes hold four shorts, one for each of its
		// verNum = 4 vertices.
		fig.ver_buf = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fig.faceNum = 1;
		fig.faces = new Face[] { new Face() };
		fig.faces[0].verNum = 4;
		fig.faces[0].v_buf = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asShortBuffer();
		fig.materials = new Material[] { new Material() };
		fig.materials[0].texID = 0;
		Model3D model = new Model3D(fig);
		model.setTexture(new mTexture(7, 64, 64));
		model.pos = new Vector3D(1, 2, 3);
		model.dir = 90;
		// Only the calls made by model.draw are printed.
		calls.clear();
		model.draw(new G3D(gl));
		System.out.println("Model3D: " + calls);
	}

	/** One overlay frame: CView draws on its own thread; wait for it. */
	void draw() throws Exception {
		view.startThread();
		// mThread is private, so it is read by reflection; with no thread there is nothing to wait
		// for, and the join gives up after five seconds.
		Thread t = (Thread) Play.get(view, "mThread");
		if (t != null) t.join(5000);
	}

	/** The text segments CTextVP laid out: "text"(size,color). */
	static String segments(CTextVP t) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Object a : (List<?>) Play.get(t, "mArry"))
			if (!"".equals(Play.get(a, "s")))
				b.append(" \"").append(Play.get(a, "s")).append("\"(").append(Play.get(a, "size")).append(String.format(",#%02x%02x%02x)",
						Play.get(a, "r"), Play.get(a, "g"), Play.get(a, "b")));
		return b.toString();
	}

	/** Wraps the GL stand-in so that the example can list the calls made through it. */
	static GL10 logging(GL10 gl, List<String> calls) {
		return (GL10) Proxy.newProxyInstance(Example.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, m, args) -> {
					StringBuilder b = new StringBuilder(m.getName()).append('(');
					for (int i = 0; args != null && i < args.length; i++)
						b.append(i > 0 ? "," : "").append(args[i] instanceof Number ? args[i] : "..");
					calls.add(b.append(')').toString());
					// Each call is then forwarded to the wrapped GL object, so it still hands out
					// ids.
					return m.invoke(gl, args);
				});
	}
}
