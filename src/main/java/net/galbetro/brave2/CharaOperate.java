package net.galbetro.brave2;

/** One per-frame behaviour of a character (a slot of Chara.ope); Operate holds func(). */
abstract class CharaOperate extends Operate {
}
