package net.galbetro.brave2;

/**
 * Direction vectors times 1000 for Magic's straight flights (ope_magic4/7, index disF): 32
 * directions, index i at i*360/32 degrees clockwise on screen from right (0 right, 8 down,
 * 16 left, 24 up).
 */
class PosTbl {
	static final int NUM = 32;
	static int[][] pos = new int[NUM][2];

	static {
		for (int i = 0; i < NUM; i++) {
			// For i = 4, 45 degrees gives {707, 707}.
			double a = Math.PI * 2 * i / NUM;
			pos[i][0] = (int) Math.round(Math.cos(a) * 1000);
			pos[i][1] = (int) Math.round(Math.sin(a) * 1000);
		}
	}
}
