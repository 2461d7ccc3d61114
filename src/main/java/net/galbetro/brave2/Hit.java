package net.galbetro.brave2;

/** An attack or event box: hit_list[0] (x1,y1,x2,y2) relative to x,y, live while fCheck. */
class Hit {
	int x, y;
	int[][] hit_list = new int[1][4];
	boolean fCheck;

	void set(int x1, int y1, int x2, int y2) {
		hit_list[0][0] = x1;
		hit_list[0][1] = y1;
		hit_list[0][2] = x2;
		hit_list[0][3] = y2;
	}

	/** Non-zero when this box overlaps one of c's hit boxes. */
	int checkHit(Chara c) {
		// This ignores fCheck; the owner tests it and must move x,y first.
		return Chara.overlap(x, y, hit_list[0], c) ? 1 : 0;
	}
}
