/*
 * Holds one map in fixed-size arrays: tile indices for up to two layers, image and hit lists, four
 * neighbour entries, up to 50 monster rows, and ten event rows with their text. init resets every
 * slot to -1 or null. The constructor runs init so a new object starts in that reset state.
 */
package net.galbetro.brave2;

class MapData {
	public static final int MAX_WIDTH = 20;
	public static final int MAX_LAYER = 2;

	int img_list[] = new int[MAX_WIDTH];
	int neighbor_list[] = new int[4];
	int hit_list[] = new int[MAX_WIDTH];
	/**
	 * Each layer has MAX_WIDTH * 20 = 400 cells.
	 */
	int mdata[][] = new int[MAX_LAYER][MAX_WIDTH * 20];
	int mon_list[][] = new int[50][7];
	int ev_list[][] = new int[10][8];
	String ev_text[] = new String[10];
	int wa_list[][] = new int[10][7];
	Mapchip img;

	int fMonAll = -1; // キャラ発生管理
	int fMonCount = 0; // キャラ発生管理
	int fMonNow = 0; // キャラ発生管理
	int mon_num = 0; // mon_list第1添え字の終端
	int img_mon_list[] = null; // モンスター画像のID group管理
	int img_mon_num = 0; // img_mon_listの要素数
	int img_num;
	int bgmID; // 当該マップのバックグラウンドミュージックID
	int num_width; // マップの幅
	int num_height; // マップの高さ
	int num_layer; // レイヤー数

	MapData() {
		for (int i = 0; i < 10; i++)
			ev_text[i] = null;
		init();
	}

	void init() {
		// Only the first mon_num rows are marked unused through column 0. This loop must run
		// before mon_num is zeroed, or it would clear nothing.
		for (int i = 0; i < mon_num; i++)
			mon_list[i][0] = -1;
		mon_num = 0;
		img_mon_list = null;
		img_mon_num = 0;
		for (int i = 0; i < MAX_WIDTH; i++)
			img_list[i] = -1;

		for (int i = 0; i < MAX_WIDTH; i++)
			hit_list[i] = -1;

		for (int k = 0; k < MAX_LAYER; k++)
			for (int i = 0; i < MAX_WIDTH * 20; i++)
				mdata[k][i] = -1;

		for (int i = 0; i < 4; i++)
			neighbor_list[i] = -1;

		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 8; j++)
				ev_list[i][j] = -1;
			for (int j = 0; j < 7; j++)
				wa_list[i][j] = -1;
			ev_text[i] = null;
		}

		fMonAll = -1; // キャラ発生管理
		fMonCount = 0; // キャラ発生管理
		fMonNow = 0; // キャラ発生管理

	}
}
