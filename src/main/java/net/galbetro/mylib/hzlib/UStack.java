/*
 * An int stack on a fixed ring buffer: pushing past capacity overwrites the oldest values, and
 * popping past empty wraps around.
 */
package net.galbetro.mylib.hzlib;

final class UStack {
  
  int 		rp;
        int     numMask;
        int     vs[];
        int     iniV;

  // numRingArray は2のべき乗であること
  UStack (int numRingArray, int iniValue) {
    // The mask only works for a power of two: 8 gives mask 7.
    numMask = numRingArray-1; 
    vs = new int[numRingArray];
    iniV = iniValue;
    reset ();
  }

  public void reset() {
    for (int i=0;i<=numMask;i++) vs[i]=iniV;
    rp = 0;
  }
  public void push(int val) {
    vs[rp++] = val;
    // The index wraps to 0 after the last slot.
    rp &= numMask;
  }
  public int pop() {
    rp--; rp &= numMask;
    int r = vs[rp];
    // The popped slot is reset, so extra pops return iniV.
    vs[rp] = iniV;
    return r;
  }


}
