package net.galbetro.stubs;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the OpenGL ES renderer (outside code: the device's GL driver), for running under
 * Robolectric, which renders no OpenGL. It implements GL10 and GL11, hands out increasing texture
 * and buffer ids (glGenTextures, glGenBuffers) and does nothing else: it draws nothing, and every
 * other call returns 0, false or null.
 */
public class GLStub {
	public static GL10 create() {
		final int[] next = { 1 };
		return (GL10) Proxy.newProxyInstance(GLStub.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, m, args) -> {
					String n = m.getName();
					if (n.equals("glGenTextures") || n.equals("glGenBuffers")) {
						int count = (Integer) args[0];
						if (args[1] instanceof IntBuffer) {
							IntBuffer b = (IntBuffer) args[1];
							for (int i = 0; i < count; i++) b.put(b.position() + i, next[0]++);
						} else {
							int[] a = (int[]) args[1];
							for (int i = 0; i < count; i++) a[(Integer) args[2] + i] = next[0]++;
						}
						return null;
					}
					if (n.equals("toString")) return "GLStub";
					if (n.equals("hashCode")) return System.identityHashCode(proxy);
					if (n.equals("equals")) return proxy == args[0];
					Class<?> r = m.getReturnType();
					if (r == int.class) return 0;
					if (r == boolean.class) return false;
					if (r == float.class) return 0f;
					// glGetIntegerv and other void queries leave their arrays unfilled here; GL
					// would fill them.
					return null;
				});
	}
}
