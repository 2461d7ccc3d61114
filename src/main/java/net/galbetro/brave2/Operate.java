package net.galbetro.brave2;

abstract class Operate {
	/**
	 * Each subclass supplies the per-frame behaviour of a character.
	 */
	abstract void func(); // キャラの動きを規定 abstractメソッド
}
