/*
 * Turns a stream of text with embedded angle-bracket tags into typed-out, animated text segments,
 * with waits, screen clears, a scrollable backlog, character images, background images and slide
 * shows. Callers push characters into a 4096-slot ring buffer with add and then call update each
 * step. update consumes characters, sending tags through tagCode and plain characters through
 * appendChar, which place them in AStr segments held in mArry. Each frame, draw walks those
 * segments and advances their animation counters. The shared tState mState holds the current
 * style, attribute bits and waitState flags, and any wait flag set there stops update until a
 * touch, an animation end, a timer or an image callback clears it.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Text part that also receives the image wipe-end and button-click callbacks used by tag images,
 * fills and slide buttons.
 */
public class CTextVP extends CViewPartsText implements CImageVPListener, CImageButtonVPListener {
    /**
     * A_* values are single-bit attribute flags ORed into tState.attr and AStr.attr; each
     * animation tag owns one of them.
     */
    static final int A_DELAY = 2;
    static final int A_EACH = 1;
    static final int A_FAST = 4;
    static final int A_FDIN = 16384;
    static final int A_FDINOUT = 65536;
    static final int A_FDOUT = 32768;
    static final int A_MVFROM = 32;
    static final int A_MVFROMR = 16;
    static final int A_MVTO = 64;
    static final int A_REPLR = 256;
    static final int A_REPUD = 128;
    static final int A_SHAKE = 2048;
    static final int A_SHAKEFRAME = 4096;
    static final int A_SHINE = 8192;
    static final int A_VIB = 8;
    static final int A_ZOOMFROM = 1024;
    static final int A_ZOOMFROMRND = 512;
    static final int CTXT_DEBUG = 0;
    static final String CTXT_KINSOKUCHAR = "\u3002";
    static final int CTXT_MARGINX = 12;
    static final int CTXT_MARGINY = 10;
    /**
     * Size of the character ring buffer mC. It is a power of two so the mask below wraps indices,
     * e.g. (4095 + 1) & 4095 = 0.
     */
    static final int CTXT_MAXCBUF = 4096;
    static final int CTXT_MAXCBUF_MASK = 4095;
    /**
     * Cap on mArry entries; addNew and addNewLine drop the oldest entry once the list is larger.
     */
    static final int CTXT_MAXSBUF = 512;
    /**
     * Character code of '<'. CTXT_TAG_CLOSE, CTXT_TAG_TERM and CTXT_TAG_LITERALCHR below hold the
     * codes of '>', '/' and the single quote, and are compared against buffered chars.
     */
    static final int CTXT_TAG = 60;
    /**
     * Number of tag names. It matches the lengths of ATTRINFO_NAME and ATTRINFO_BIT, so a tag
     * number indexes both tables.
     */
    static final int CTXT_TAGSN = 37;
    /**
     * CTXT_TAG_* numbers are indexes into ATTRINFO_NAME. Tags from CTXT_TAG_ATTR_STARTNO through
     * 26 are the animation attributes with a bit in ATTRINFO_BIT.
     */
    static final int CTXT_TAG_0 = 0;
    static final int CTXT_TAG_A = 1;
    static final int CTXT_TAG_AF = 3;
    static final int CTXT_TAG_ATTR_STARTNO = 10;
    static final int CTXT_TAG_C = 6;
    static final int CTXT_TAG_CCLR = 35;
    static final int CTXT_TAG_CLOSE = 62;
    static final String CTXT_TAG_CLOSE_STR = ">";
    static final int CTXT_TAG_CLR = 7;
    static final int CTXT_TAG_CSET = 34;
    static final int CTXT_TAG_DELAY = 11;
    static final int CTXT_TAG_EACH = 10;
    static final int CTXT_TAG_F = 2;
    static final int CTXT_TAG_FAST = 12;
    static final int CTXT_TAG_FDIN = 24;
    static final int CTXT_TAG_FDINOUT = 26;
    static final int CTXT_TAG_FDOUT = 25;
    static final int CTXT_TAG_FILL = 33;
    static final int CTXT_TAG_IMAGE = 32;
    static final int CTXT_TAG_LITERALCHR = 39;
    static final String CTXT_TAG_LITERALSTR = "'";
    /**
     * A tag name of 16 characters or more is rejected, so its '<' is shown as text. Parameter text
     * stops at 511 characters.
     */
    static final int CTXT_TAG_MAX_NAMELEN = 16;
    static final int CTXT_TAG_MAX_PARAMELEN = 512;
    static final int CTXT_TAG_MAX_PARAMS = 20;
    static final int CTXT_TAG_MVFROM = 15;
    static final int CTXT_TAG_MVFROMR = 14;
    static final int CTXT_TAG_MVTO = 16;
    static final int CTXT_TAG_PLAYBGM = 30;
    static final int CTXT_TAG_PLAYSE = 28;
    static final int CTXT_TAG_R = 4;
    static final int CTXT_TAG_REPLR = 18;
    static final int CTXT_TAG_REPUD = 17;
    static final int CTXT_TAG_SHAKE = 21;
    static final int CTXT_TAG_SHAKEFRAME = 22;
    static final int CTXT_TAG_SHINE = 23;
    static final int CTXT_TAG_SIZE = 5;
    static final int CTXT_TAG_SLIDE = 36;
    static final int CTXT_TAG_STOPBGM = 31;
    static final int CTXT_TAG_STOPSE = 29;
    static final String CTXT_TAG_STR = "<";
    static final int CTXT_TAG_TERM = 47;
    static final int CTXT_TAG_TOUCH = 8;
    static final int CTXT_TAG_VAL = 27;
    static final int CTXT_TAG_VIB = 13;
    static final int CTXT_TAG_WAIT = 9;
    static final int CTXT_TAG_ZOOMFROM = 20;
    static final int CTXT_TAG_ZOOMFROMRND = 19;
    static final boolean DRAWN_DO_OPTIMIZE = false;
    /**
     * WAIT_* values are bits of tState.waitState. update consumes no text while any of them is
     * set, and each bit is cleared by its own event.
     */
    static final int WAIT_BACKLOG = 32;
    static final int WAIT_CLR = 16;
    static final int WAIT_ETC = 512;
    static final int WAIT_EVERY = 2;
    static final int WAIT_HALT = 1024;
    static final int WAIT_IMAGE_ANIM = 64;
    static final int WAIT_MENU = 128;
    static final int WAIT_SLIDE = 256;
    static final int WAIT_TEXT_ANIM = 4;
    static final int WAIT_TIME = 1;
    static final int WAIT_TOUCH = 8;

    // attribute bit for each tag number (only animation tags have one)
    static final int[] ATTRINFO_BIT = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            A_EACH, A_DELAY, A_FAST, A_VIB, A_MVFROMR, A_MVFROM, A_MVTO, A_REPUD, A_REPLR,
            A_ZOOMFROMRND, A_ZOOMFROM, A_SHAKE, A_SHAKEFRAME, A_SHINE, A_FDIN, A_FDOUT, A_FDINOUT,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Tag name for each tag number. tagCode matches the lowercased name against this table, so the
     * index found is the tag number. The empty name is the bare closing tag, and after "@" the
     * following line break is kept.
     */
    static final String[] ATTRINFO_NAME = {"", "a", "f", "af", "r", "size", "c", "clr", "@", "wait", "each", "delay", "fast",
            "vib", "mvfromr", "mvfrom", "mvto", "repud", "replr", "zoomfromrnd", "zoomfrom", "shake", "shakeframe",
            "shine", "fdi", "fdo", "fdio", "val", "playse", "stopse", "playbgm", "stopbgm", "image", "fill", "cset",
            "cclr", "slide"};

    /**
     * Alpha step per frame for the blinking touch cursor, set in initCTextVP from mV.FPS.
     */
    int CTXT_CURS_BLINK;
    /**
     * Extra vertical space added to every segment height; a line's height is fontHeight(size) plus
     * this value.
     */
    int CTXT_LINE_SPACE = 6;
    int CTXT_UPDATE_COUNT = 1;
    /**
     * Percent scale applied to images loaded by tagCSet.
     */
    int CTXT_MAG_CHARIMAGE = 100;
    int mDefaultFontSize = DFLT_FONT_SIZE;
    /**
     * Read index into mC, pointing at the next character update consumes. cw is the write index
     * used by add, and cr == cw means nothing is buffered.
     */
    int cr;
    int cw;
    /**
     * Ring buffer of pending characters; all index steps wrap through CTXT_MAXCBUF_MASK.
     */
    char[] mC = new char[CTXT_MAXCBUF];
    /**
     * Scratch buffers that tagCode fills with the tag name and the raw parameter text.
     */
    char[] sName = new char[CTXT_TAG_MAX_NAMELEN];
    char[] sParam = new char[CTXT_TAG_MAX_PARAMELEN];

    /**
     * Set by a long rightward swipe in eventTouchUp and cleared by the next touch down. While it
     * is set, touch waits are skipped and image or fill transitions get zero duration.
     */
    boolean fastForward;
    /**
     * Image part for tag images, fills and slides. It must be set through setTagImageVP before
     * such tags are parsed, because tagImage, tagFill and tagSlide call it directly.
     */
    CImageVP mImgVP;

    public CTextVP() {
    }

    public CTextVP(CView v) {
        super(v);
        this.initCTextVP(DFLT_FONT_SIZE);
    }

    public CTextVP(CView v, int x, int y, int w, int h) {
        super(v, x, y, w, h);
        this.initCTextVP(DFLT_FONT_SIZE);
    }

    protected boolean debug(int n) {
        return false;
    }

    /**
     * Order matters here. mState must exist before resetStatus and resetAStrArray write into it,
     * and the stacks must exist before any tag pushes onto them. Each stack is built with 32 and a
     * starting value: the default size, white, and 0 for attributes.
     */
    public void initCTextVP(int defaultSize) {
        this.mDefaultFontSize = defaultSize;
        this.mState = new tState();
        this.mStkTagSize = new UStack(32, defaultSize);
        this.mStkTagC = new UStack(32, Color.rgb(255, 255, 255));
        this.mStkTagA = new UStack(32, 0);
        this.resetStatus();
        this.resetAStrArray();
        this.resetLogAStrArray();
        // the touch-wait cursor drawn by drawCurs
        this.mImgCurs = U.colorImage(12, 12, Color.rgb(255, 255, 255));
        this.mTagValDic = new HashMap<String, Integer>();
        this.mTagCharDic = new HashMap<String, TagCSetInfo>();

        // Example: at 30 FPS the divisor is 20, so the step is 12 and the cursor swings from 0 to
        // 255 in about 21 frames.
        CTXT_CURS_BLINK = 255 / (this.mV.FPS * 2 / 3);
    }

    @Override
    public void dealloc() {
        this.mImgCurs = null;
        this.mArry = null;
        this.mArryLog = null;
        this.mStkTagSize = null;
        this.mStkTagC = null;
        this.mStkTagA = null;
        this.mTagValDic = null;
        this.mTagCharDic = null;
        this.mImgVP = null;
        super.dealloc();
    }

    /**
     * eventWipeEnd checks the name set here, so image waits end only for wipes from this part.
     */
    public void setTagImageVP(CImageVP imagevp) {
        this.mImgVP = imagevp;
        this.mImgVP.setName("ImgADVP");
    }

    /**
     * Raises the current line height if the new spacing makes the line taller. A smaller spacing
     * affects only segments made later.
     */
    public void setLineSpace(int h) {
        this.CTXT_LINE_SPACE = h;
        this.mState.maxLineHeight = Math.max(this.mState.maxLineHeight, this.fontHeight(this.mState.size) + this.CTXT_LINE_SPACE);

    }

    public void setMagCharImage(int percent) {
        this.CTXT_MAG_CHARIMAGE = percent;
    }

    /**
     * Appends a copy of the current page to the backlog mArryLog and returns the number of entries
     * appended, which setBackLogMode uses to remove them again. First it trims the log: walking
     * back from the newest entry, it adds each row's height once per distinct y. When the total
     * reaches 1600 pixels, it drops the entries before index i and shifts the rest so the first
     * row sits at y 0.
     */
    int addLog() {
        int retAddN = 0;

        int h = 0, y = -1;
        int i, idx;
        UArrayList<AStr> aStrArray;
        AStr as, ast, ascr;

        for (i = this.mArryLog.size() - 1; i >= 0; i--) {
            aStrArray = this.mArryLog;
            as = aStrArray.get(i);
            if (y != as.y) {
                h += as.height;
                y = as.y;
            }
            if (h < 50 * 32) {
                continue;
            }
            this.mArryLog.removeSize(0, i);
            as = this.mArryLog.get(0);
            y = as.y;
            for (idx = 0; idx < this.mArryLog.size(); idx++) {
                as = this.mArryLog.get(idx);
                as.y -= y;
            }
            break;
        }
        // The trailing empty segment left after a line break or style change is not copied.
        int n = this.mArry.size();
        if (this.mArry.lastObject().width == 0) {
            n--;
        }
        if (n <= 0) {
            return retAddN;
        }
        as = this.mArryLog.lastObject();
        // Offset that places the page's first row just below the log's last entry, plus the top
        // margin. E.g. with a page whose first y is 10 and a log bottom of 500, a page segment at
        // y 40 lands at 40 - 10 + 500 + 10 = 540.
        y = -this.mArry.get(0).y;
        if (as != null) {
            y += as.y + as.height;
        }
        for (i = 0; i < n; i++) {
            ast = this.mArry.get(i);
            as = new AStr();
            as.s = ast.s;
            as.size = ast.size;
            as.attr = 0;
            as.width = ast.width;
            as.height = ast.height;
            as.x = ast.x;
            as.y = ast.y + y + CTXT_MARGINY;
            as.a = 255;
            as.r = ast.r;
            as.g = ast.g;
            as.b = ast.b;
            this.mArryLog.add(as);
            retAddN++;
        }
        // Empty spacer segment closing the copied page; it leaves a gap of the line space plus 8
        // pixels before the next page.
        ascr = new AStr();
        ascr.s = "";
        ascr.size = as.size;
        ascr.attr = 0;
        ascr.width = 0;
        ascr.height = this.CTXT_LINE_SPACE + 8;
        ascr.x = CTXT_MARGINX;
        ascr.y = as.y + as.height;
        this.mArryLog.add(ascr);
        retAddN++;

        return retAddN;
    }

    /**
     * Returns the table name for a tag number, or "UnknownTag" for 37 and above.
     */
    String tagFNo2Name(int funcNo) {
        if (funcNo >= CTXT_TAGSN) {
            return "UnknownTag";
        }
        return ATTRINFO_NAME[funcNo];
    }

    /**
     * Finds the animation tag number whose bit equals tagbit, searching only indexes 10 to 36. It
     * returns CTXT_TAG_0 when nothing matches. E.g. A_SHINE (8192) gives 23, whose name is
     * "shine".
     */
    int tagBit2FNo(int tagbit)
    {
        for (int i = CTXT_TAG_ATTR_STARTNO; i < CTXT_TAGSN; i++) {
            if (ATTRINFO_BIT[i] == tagbit) {
                return i;
            }
        }
        return CTXT_TAG_0;
    }

    String tagBit2Name(int tagbit)
    {
        return this.tagFNo2Name(this.tagBit2FNo(tagbit));
    }

    /**
     * Advances the read index, wrapping 4095 to 0.
     */
    void inccr() {
        this.cr++;
        this.cr = this.cr & CTXT_MAXCBUF_MASK;
    }

    /**
     * Advances cr and returns the character now under it; tagCode uses this to step through a tag.
     */
    char inccrChr()
    {

        this.cr++;
        this.cr = this.cr & CTXT_MAXCBUF_MASK;
        return this.mC[this.cr];
    }

    /**
     * incc, decc and addc do wrapped index arithmetic without changing cr or cw, e.g. decc(0) is
     * 4095.
     */
    int incc(int idx) {
        return ((idx + 1) & CTXT_MAXCBUF_MASK);
    }

    int decc(int idx) {
        return ((idx - 1) & CTXT_MAXCBUF_MASK);
    }

    int addc(int idx, int addv) {
        return ((idx + addv) & CTXT_MAXCBUF_MASK);
    }

    /**
     * Number of characters between cr and cw. E.g. cr 4090 and cw 5 gives 4096 - 4085 = 11: six
     * before the wrap and five after.
     */
    int cbufferedSize()
    {
        return this.cr < this.cw ? this.cw - this.cr : (this.cr > this.cw ? (CTXT_MAXCBUF - (this.cr - this.cw)) : 0);
    }

    /**
     * Returns the typing state to defaults: no attributes or waits, default size, white, and no
     * scroll. Touch auto mode, the touch counters and the cursor fields are left as they are.
     */
    private void resetStatus() {
        this.mState.attr = 0;
        this.mState.waitPriorityThanFast = false;


        this.mState.size = this.mDefaultFontSize;
        this.mState.r = 255;
        this.mState.g = 255;
        this.mState.b = 255;

        this.setFontSize(this.mDefaultFontSize);

        this.mState.maxLineHeight = this.fontHeight(this.mDefaultFontSize) + this.CTXT_LINE_SPACE;

        this.mState.drawOffset = this.mState.drawOffsetSmoothScroll = 0;
        this.mState.waitState = 0;
        this.mState.tagFastChar = 0;
        this.mState.tagClrKind = 0;
        this.mState.tagWaitFPS = 0;
        this.mState.tagWaitCt = 0;
        this.mState.tagDelayBaseCt = 0;
        this.mState.tagRepUDBaseCt = 0;
        this.mState.tagRepUDCt = 0;
        this.mState.tagShakeFrameX = this.mState.tagShakeFrameY = 0;
    }


    /**
     * Text is always appended to the last segment of mArry, so the page starts with one empty
     * segment at the top-left margins.
     */
    private void resetAStrArray()
    {
        if (this.mArry != null) {
            for (int i = 0; i < this.mArry.size(); i++) {
                this.mArry.get(i).dealloc();
            }
            this.mArry.clear();
        } else {
            this.mArry = new UArrayList<AStr>();
        }

        AStr asnew = new AStr(this.mState);
        asnew.x = CTXT_MARGINX;
        asnew.y = CTXT_MARGINY;
        this.mArry.add(asnew);
    }

    /**
     * Empties the backlog. Unlike the page, the backlog starts with no entries.
     */
    private void resetLogAStrArray()
    {
        if (this.mArryLog != null) {
            for (int i = 0; i < this.mArryLog.size(); i++) {
                this.mArryLog.get(i).dealloc();
            }
            this.mArryLog.clear();
        } else {
            this.mArryLog = new UArrayList<AStr>();
        }
    }

    /**
     * Uses the bottom of the last entry as the text's total height; an empty list gives 0.
     */
    public int getTextTotalHeight(UArrayList<AStr> arry)
    {
        int h = 0;
        int size = arry.size();
        if (size > 0) {
            AStr as = arry.get(size - 1);
            h = as.y + as.height;
        }

        return h;
    }

    // Parses a tag whose '<' has already been consumed; returns false (and rewinds) if it is not a tag.
    boolean tagCode()
    {
        // When this returns true, the tag has been consumed and cr sits past it and past one
        // following line break. When it returns false, cr is back at the character after '<', so
        // update shows the '<' as text.
        String[] strParams = new String[CTXT_TAG_MAX_PARAMS];
        boolean start = true;
        int nl = 0;
        int pl = 0;
        char c;

        // "<<" is an escaped '<'. The second one is skipped, and returning false makes update draw
        // the first as text.
        c = this.mC[this.cr];
        if (c == CTXT_TAG_STR.charAt(0)) {
            this.inccr();
            return false;
        }

        int saveCR = this.cr;

        // A leading '/' marks a closing tag, for which start is false.
        if (c == '/')
        {
            c = this.inccrChr();
            // "<//...>" is a comment: everything up to '>' is skipped, along with one line break
            // after it. "\r" is assumed to be followed by "\n", so two characters are skipped for
            // it. A comment whose '>' has not been added yet is skipped up to the written text.
            if (c == '/') {
                for (; ; ) {
                    c = this.inccrChr();
                    if (this.cr == this.cw) {
                        return true;
                    }
                    if (c == CTXT_TAG_CLOSE) {
                        break;
                    }
                }
                c = this.inccrChr();
                if (c == '\n') {
                    this.inccr();
                } else if (c == '\r') {
                    this.inccr();
                    this.inccr();
                }
                return true;
            }
            start = false;
        }

        // Collects the name until '>', a space or '=' appears; a name reaching 16 characters fails
        // below.
        while (nl < CTXT_TAG_MAX_NAMELEN) {
            if (c == CTXT_TAG_CLOSE)
            {
                c = this.inccrChr();
                // After '>', one line break is skipped so that tags on their own line leave no
                // blank line. The exception is after "<@>", which keeps the break.
                if ((nl != 1) || (this.sName[0] != '@'))
                {
                    if (c == '\n') {
                        this.inccr();
                    } else if (c == '\r') {
                        this.inccr();
                        this.inccr();
                    }
                }
                break;
            }
            // Everything after the first space or '=' up to an unquoted '>' is the parameter text.
            // Single quotes only suspend the '>' check and stay in the text. At 511 characters
            // collection stops, even if no '>' was seen.
            if ((c == ' ') || (c == '='))
            {
                c = this.inccrChr();
                boolean literalIn = false;
                for (; ; ) {
                    this.sParam[pl++] = c;
                    c = this.inccrChr();
                    if (c == '\'')
                    {
                        if (literalIn) {
                            literalIn = false;
                        } else {
                            literalIn = true;
                        }
                    }
                    if ((c == CTXT_TAG_CLOSE) && (!literalIn))
                    {
                        c = this.inccrChr();
                        if (c == '\n') {
                            this.inccr();
                        } else if (c == '\r') {
                            this.inccr();
                            this.inccr();
                        }
                        break;
                    }
                    if (pl >= (CTXT_TAG_MAX_PARAMELEN - 1)) {
                        break;
                    }
                }
                break;
            }

            this.sName[nl++] = c;
            c = this.inccrChr();
        }

        if (nl >= CTXT_TAG_MAX_NAMELEN) {
            this.cr = saveCR;
            return false;
        }
        this.sName[nl] = 0;
        this.sParam[pl] = 0;

        // Names match case-insensitively. Parameters are split at commas, so "<c=255,128,0>" gives
        // three strings; at most 20 fit in strParams.
        String tag = (new String(this.sName)).substring(0, nl);
        tag = tag.toLowerCase();

        int nParams = 0;
        if (pl > 0) {
            String s = new String(this.sParam, 0, pl);
            StringTokenizer tokenizer = new StringTokenizer(s, ",");
            while (tokenizer.hasMoreTokens()) {
                strParams[nParams++] = tokenizer.nextToken();
            }

        }

        // The segment text is currently going into. Many tags change it directly while it is still
        // empty; otherwise they set mState so the next segment picks up the change.
        AStr as = this.mArry.lastObject();

        for (int i = 0; i < CTXT_TAGSN; i++) {
            if (tag.equals(ATTRINFO_NAME[i])) {
                int tagBit = 0, funcNo = i;

                // a bare closing tag closes the most recently opened attribute tag
                if ((funcNo == CTXT_TAG_0) && (this.mState.attr != 0)) {
                    funcNo = this.tagBit2FNo(this.mStkTagA.pop());
                }
                switch (funcNo) {
                    case CTXT_TAG_0:
                        break;
                    // "a", "f" and "af" act only as closing tags; an opening one rewinds and is
                    // shown as text. "</a>" drops all attributes and timed waits, and "</f>"
                    // restores white and the default size.
                    case CTXT_TAG_A: {
                        if (!start) {
                            this.mStkTagA.reset();
                            this.tagA();
                        } else {
                            this.cr = saveCR;
                            return false;
                        }
                    }
                    break;
                    case CTXT_TAG_F: {
                        if (!start) {
                            this.tagF();
                        } else {
                            this.cr = saveCR;
                            return false;
                        }
                    }
                    break;
                    case CTXT_TAG_AF: {
                        if (!start) {
                            this.mStkTagA.reset();
                            this.tagA();
                            this.tagF();
                        } else {
                            this.cr = saveCR;
                            return false;
                        }
                    }
                    break;
                    // Puts parameter 0 into a small, light yellow segment of size 9 that starts
                    // where the current segment ends and sits raised above it. It is inserted
                    // before that segment in the list and keeps only the delay attribute, so it
                    // appears together with delayed text.
                    case CTXT_TAG_R: {
                        AStr asnew = new AStr(this.mState);
                        asnew.size = 9;
                        asnew.height = this.fontHeight(9);
                        asnew.width = this.stringWidth(strParams[0], 9);
                        asnew.x = as.x + as.width;
                        asnew.y = as.y - asnew.height + 6;
                        asnew.s = strParams[0];
                        asnew.r = 255;
                        asnew.g = 255;
                        asnew.b = 208;
                        asnew.a = 255;
                        asnew.attr = this.mState.attr & A_DELAY;
                        if ((this.mState.attr & A_DELAY) != 0) {
                            asnew.wTagDelayCt = this.mState.tagDelayBaseCt;
                        }

                        this.mArry.add(this.mArry.indexOf(as), asnew);

                    }
                    break;
                    // Sizes nest: the opening tag saves the current size and the closing tag
                    // restores it. A restored value of 6 or less falls back to the default.
                    case CTXT_TAG_SIZE: {
                        int newsize;
                        if (start) {
                            this.mStkTagSize.push(this.mState.size);
                            newsize = U.atoi(strParams[0]);
                        } else {
                            newsize = this.mStkTagSize.pop();
                            if (newsize <= 6) {
                                newsize = this.mDefaultFontSize;
                            }
                        }
                        this.tagSize(newsize);
                    }
                    break;
                    // Colors nest like sizes. The current color is saved packed as one int, and
                    // the closing tag unpacks it through tagC(int). The opening tag needs three
                    // parameters.
                    case CTXT_TAG_C: {
                        if (start) {
                            this.mStkTagC.push(Color.rgb(this.mState.r, this.mState.g, this.mState.b));

                            this.tagC(U.atoi(strParams[0]), U.atoi(strParams[1]), U.atoi(strParams[2]));
                        } else {
                            this.tagC(this.mStkTagC.pop());
                        }
                    }
                    break;
                    // A kind given here is remembered, so later "<clr>" tags without a parameter
                    // reuse it. The page is always logged before it is cleared.
                    case CTXT_TAG_CLR: {
                        if (nParams > 0) {
                            this.mState.tagClrKind = U.atoi(strParams[0]);
                        }
                        this.tagClr(this.mState.tagClrKind, true);

                    }
                    break;
                    case CTXT_TAG_TOUCH: {
                        this.tagTouch();
                        if (this.debug(2)) {
                            this.dbgAStr(this.mArry);
                        }
                    }
                    break;
                    // "<wait=ms>" pauses after every following character, even in fast mode.
                    // "<wait>" pauses until visible animations end, "</wait=ms>" pauses once, and
                    // "</wait>" stops the per-character pause. Times are converted to frame
                    // counts.
                    case CTXT_TAG_WAIT: {
                        if (start) {
                            if (nParams > 0) {
                                this.mState.waitPriorityThanFast = true;
                                this.mState.waitState |= WAIT_TIME | WAIT_EVERY;
                                this.mState.tagWaitFPS = this.mState.tagWaitCt = U.INTms2FPS(this.mV.FPS, U.atoi(strParams[0]));
                            } else {
                                this.mState.waitState |= WAIT_TEXT_ANIM;
                            }
                        } else {
                            this.mState.waitPriorityThanFast = false;
                            if (nParams > 0) {
                                this.mState.waitState &= ~WAIT_EVERY;
                                this.mState.waitState |= WAIT_TIME;
                                this.mState.tagWaitFPS = this.mState.tagWaitCt = U.INTms2FPS(this.mV.FPS, U.atoi(strParams[0]));
                            } else {
                                this.mState.waitState &= ~(WAIT_TIME | WAIT_EVERY);
                                this.mState.tagWaitFPS = this.mState.tagWaitCt = 0;
                            }
                        }

                    }
                    break;
                    // When each is already in the requested state, tagBit stays 0, so nothing is
                    // pushed and no segment is split.
                    case CTXT_TAG_EACH: {
                        if (start ? U.B1(this.mState.attr, A_EACH) : U.B0(this.mState.attr, A_EACH)) {
                            break;
                        }
                        tagBit = A_EACH;
                    }
                    break;
                    // An empty current segment takes the delay itself. Otherwise the mark is kept
                    // in mState.wattr for the next segment, and copyFromTextState clears it once
                    // it has been copied.
                    case CTXT_TAG_DELAY: {
                        tagBit = A_DELAY;
                        if (start) {
                            this.mState.tagDelayBaseCt = U.INTms2FPS(this.mV.FPS, U.atoi(strParams[0]));
                            if (as.width == 0) {
                                as.wattr |= A_DELAY;
                                as.wTagDelayCt = this.mState.tagDelayBaseCt;
                            } else {
                                this.mState.wattr |= A_DELAY;
                            }
                        } else {
                            this.mState.tagDelayBaseCt = 0;
                        }
                    }
                    break;
                    // "<fast=x>" consumes characters without pausing until character x is reached.
                    // A backslash stands for a newline, so "<fast=\>" runs to the end of each
                    // line. Without a parameter the stop character is 0. The tag also ends the
                    // priority that waits have over fast mode.
                    case CTXT_TAG_FAST: {
                        tagBit = A_FAST;
                        this.mState.tagFastChar = 0;

                        if (start) {
                            if (nParams > 0) {
                                this.mState.tagFastChar = strParams[0].charAt(0);
                                if (this.mState.tagFastChar == '\\') {
                                    this.mState.tagFastChar = '\n';
                                }
                            }
                            this.mState.waitPriorityThanFast = false;
                        }
                    }
                    break;
                // The start offset comes from U.rnd between minus and plus the view width and
                // height; draw eases it to zero.
                case CTXT_TAG_MVFROMR:
                    {
                        tagBit = A_MVFROMR;

                        if (start) {
                            int w = this.width();
                            int h = this.height();

                            this.mState.wx = U.rnd(-w, w);
                            this.mState.wy = U.rnd(-h, h);

                            if (as.width == 0) {
                                as.wx = this.mState.wx;
                                as.wy = this.mState.wy;
                            }
                        }
                        break;
                    }
                // Fixed start offset taken from parameters 0 and 1, which draw eases to zero.
                case CTXT_TAG_MVFROM:
                    {
                        tagBit = A_MVFROM;

                        if (start) {
                            this.mState.wx = U.atoi(strParams[0]);
                            this.mState.wy = U.atoi(strParams[1]);
                            if (as.width == 0) {
                                as.wx = this.mState.wx;
                                as.wy = this.mState.wy;
                            }
                        }
                        break;
                    }
                // Target position comes from the parameters, or else lies near the view centre for
                // the current line height. drawOffset is added so the target is in page
                // coordinates. draw turns it into a moving offset once any delay ends.
                case CTXT_TAG_MVTO:
                    {
                        tagBit = A_MVTO;

                        if (start) {
                            if (nParams > 0) {
                                this.mState.wx = U.atoi(strParams[0]);
                                this.mState.wy = U.atoi(strParams[1]) + this.mState.drawOffset;
                            } else {
                                this.mState.wx = (this.width() / 2) - 8;
                                this.mState.wy = ((this.height() - this.mState.maxLineHeight) / 2) + this.mState.drawOffset;
                            }
                            if (as.width == 0) {
                                as.wx = this.mState.wx;
                                as.wy = this.mState.wy;
                            }
                        }
                        break;
                    }
                case CTXT_TAG_REPUD:
                    tagBit = A_REPUD;
                    break;
                case CTXT_TAG_REPLR:
                    tagBit = A_REPLR;
                    break;
                // Start size comes from U.rnd between 4 and four times the current size; draw
                // steps it by 3 per frame toward the real size.
                case CTXT_TAG_ZOOMFROMRND:
                    tagBit = A_ZOOMFROMRND;
                    if (start) {
                        this.mState.wsize = U.rnd(4, this.mState.size * 4);
                        if (as.width == 0) {
                            as.wsize = this.mState.wsize;
                        }
                    }
                    break;
                case CTXT_TAG_ZOOMFROM:
                    tagBit = A_ZOOMFROM;
                    if (start) {
                        this.mState.wsize = U.atoi(strParams[0]);
                        if (as.width == 0) {
                            as.wsize = this.mState.wsize;
                        }
                    }
                    break;
                case CTXT_TAG_SHAKE:
                    tagBit = A_SHAKE;
                    break;
                // Saves mX and mY so draw can jitter them around that origin; the closing tag
                // restores them. The bit is cleared here and again by the common code below.
                case CTXT_TAG_SHAKEFRAME:
                    tagBit = A_SHAKEFRAME;
                    if (start) {
                        this.mState.tagShakeFrameX = this.mX;
                        this.mState.tagShakeFrameY = this.mY;
                    } else {
                        this.mState.attr &= ~A_SHAKEFRAME;
                        this.mX = this.mState.tagShakeFrameX;
                        this.mY = this.mState.tagShakeFrameY;
                    }
                    break;
                case CTXT_TAG_SHINE:
                    tagBit = A_SHINE;
                    break;
                // Fade step per frame is 255 divided by the frame count for the time, which
                // defaults to 800 ms. E.g. if U.INTms2FPS returns 24, the step is 10 and full
                // opacity takes 26 frames.
                case CTXT_TAG_FDIN:
                    tagBit = A_FDIN;
                    if (start) {
                        this.mState.wa = 0;
                        this.mState.tagFd = 255 / (U.INTms2FPS(this.mV.FPS, (nParams > 0) ? U.atoi(strParams[0]) : 800));

                        if (as.width == 0) {
                            as.wa = this.mState.wa;
                            as.wTagFd = this.mState.tagFd;
                        }
                    }
                    break;
                case CTXT_TAG_FDOUT:
                    tagBit = A_FDOUT;
                    if (start) {
                        this.mState.wa = 255;
                        this.mState.tagFd = 255 / (U.INTms2FPS(this.mV.FPS, (nParams > 0) ? U.atoi(strParams[0]) : 800));

                        if (as.width == 0) {
                            as.wa = this.mState.wa;
                            as.wTagFd = this.mState.tagFd;
                        }
                    }
                    break;
                // Fades in, then out, repeatedly. The wattr bit marks the rising half, and draw
                // flips it at 0 and at 255.
                case CTXT_TAG_FDINOUT:
                    tagBit = A_FDINOUT;
                    if (start) {
                        this.mState.wattr |= A_FDINOUT;
                        this.mState.wa = 0;
                        this.mState.tagFd = 255 / (U.INTms2FPS(this.mV.FPS, (nParams > 0) ? U.atoi(strParams[0]) : 800));

                        if (as.width == 0) {
                            as.wa = this.mState.wa;
                            as.wattr |= A_FDINOUT;
                            as.wTagFd = this.mState.tagFd;
                        }
                    } else {
                        this.mState.wattr &= ~A_FDINOUT;
                    }

                    break;
                // Updates named integers, as in "<val=name+3>"; with no parameter, all of them are
                // cleared.
                case CTXT_TAG_VAL:
                    if (nParams > 0) {
                        this.tagVal(strParams[0]);
                    } else {
                        this.tagValReset();
                    }
                    break;
                case CTXT_TAG_PLAYSE:
                    this.tagPlaySE(strParams[0]);
                    break;
                case CTXT_TAG_STOPSE:
                    this.tagStopSE();
                    break;
                case CTXT_TAG_PLAYBGM:
                    // A missing id defaults to 0, and for stopping a missing second value defaults
                    // to 2000.
                    this.tagPlayBGM(strParams[0], (nParams < 2) ? 0 : U.atoi(strParams[1]));
                    break;
                case CTXT_TAG_STOPBGM:
                    this.tagStopBGM((nParams < 1) ? 0 : U.atoi(strParams[0]), (nParams < 2) ? 2000 : U.atoi(strParams[1]));
                    break;
                // The image effect defaults to 1.
                case CTXT_TAG_IMAGE:
                    this.tagImage(strParams[0], (nParams > 1) ? U.atoi(strParams[1]) : 1);
                    break;
                // Fill defaults to opaque black with effect 1. Alpha and effect are read only when
                // they follow the three color values.
                case CTXT_TAG_FILL: {
                    int r = 0, g = 0, b = 0, a = 255, efct = 1;
                    if (nParams >= 3) {
                        r = U.atoi(strParams[0]);
                        g = U.atoi(strParams[1]);
                        b = U.atoi(strParams[2]);

                        if (nParams > 3) {
                            a = U.atoi(strParams[3]);
                            if (nParams > 4) {
                                efct = U.atoi(strParams[4]);
                            }
                        }
                    }
                    this.tagFill(r, g, b, a, efct);
                }
                break;
                // Needs four parameters: the name, the file, and values whose first characters
                // give the horizontal and vertical position.
                case CTXT_TAG_CSET:
                    this.tagCSet(this.app, strParams[0], strParams[1], strParams[2].charAt(0), strParams[3].charAt(0));
                    break;
                case CTXT_TAG_CCLR:
                    if (nParams < 1) {
                        this.tagCClr();
                    } else {
                        this.tagCClr(strParams[0]);
                    }
                    break;
                case CTXT_TAG_SLIDE:
                    this.tagSlide(strParams[0], U.atoi(strParams[1]), U.atoi(strParams[2]));
                    break;
                default:
                    break;
                }
                // Common attribute handling. An opening tag sets the bit, pushes it for the bare
                // closing tag, and either marks the current segment if it is empty or starts a new
                // one. A closing tag clears the bit and always starts a new segment, so text
                // already typed keeps its attributes.
                if (tagBit != 0) {
                    if (start) {
                        this.mState.attr = U.B1SET(this.mState.attr, tagBit);
                        this.mStkTagA.push(tagBit);
                        if (as.width == 0) {
                            as.attr |= tagBit;
                        } else {
                            this.addNew();
                        }
                    } else {
                        this.mState.attr = U.B0RESET(this.mState.attr, tagBit);
                        this.addNew();
                    }
                }

                return true;
            }
        }

        // Names not in the table go to tagUserCommand, which returns false here; an override can
        // handle them.
        if (this.tagUserCommand(start, tag, U.createCopy(strParams))) {
            return true;
        }

        this.cr = saveCR;


        return false;

    }


    /**
     * Full reset: clears attributes, state and page (logging the page if useLog is set). It also
     * discards all unread buffered characters by setting both indices to 0.
     */
    void clrReset(boolean useLog)
    {
        this.mStkTagA.reset();
        this.resetStatus();
        this.tagClr(0, useLog);

        this.cw = 0;
        this.cr = this.cw;
    }

    /**
     * Empties the page and the scroll position without logging and without touching attributes.
     */
    public void clr() {
        this.resetAStrArray();

        this.mState.drawOffset = this.mState.drawOffsetSmoothScroll = 0;
    }

    /**
     * An empty segment still at the left margin is resized in place, and the line height is set
     * from it. Otherwise a new segment starts and the line height only grows, so a line is as tall
     * as its largest text.
     */
    void tagSize(int size)
    {
        if (this.mState.size != size) {
            AStr as = this.mArry.lastObject();
            if ((as.x == CTXT_MARGINX) && (as.width == 0)) {
                as.size = this.mState.size = size;
                this.mState.maxLineHeight = as.height = this.fontHeight(size) + this.CTXT_LINE_SPACE;
            } else {
                this.mState.size = size;
                AStr asnew = this.addNew();
                if (asnew.height > this.mState.maxLineHeight) {
                    this.mState.maxLineHeight = asnew.height;
                }
            }
        }
    }

    void tagC(int r, int g, int b)
    {
        if (this.mState.r != r || this.mState.g != g || this.mState.b != b) {
            this.mState.r = r;
            this.mState.g = g;
            this.mState.b = b;
            this.addNew();
        }
    }

    /**
     * Unpacks 0xRRGGBB; e.g. 0xFF8040 gives 255, 128, 64. A new segment starts only when the color
     * actually changes.
     */
    void tagC(int rgb)
    {
        int r = (0xff0000 & rgb) >> 16;
        int g = (0xff00 & rgb) >> 8;
        int b = 0xff & rgb;

        if (this.mState.r != r || this.mState.g != g || this.mState.b != b) {
            this.mState.r = r;
            this.mState.g = g;
            this.mState.b = b;
            this.addNew();
        }
    }

    /**
     * Kind 0 clears at once. Other kinds start an exit animation on visible segments and set
     * WAIT_CLR with WAIT_TEXT_ANIM, so update calls clr only after doneTextAnimation reports the
     * animation done.
     */
    void tagClr(int kind, boolean addLog)
    {
        if (addLog) {
            this.addLog();
        }

        if (kind == 0) {
            this.clr();
        } else {
            this.mState.waitState |= WAIT_TEXT_ANIM | WAIT_CLR;

            int idx, i, y, h;
            AStr as;
            y = this.mState.drawOffsetSmoothScroll;
            h = this.height() + y + 100;
            // Only segments overlapping the view, plus 100 pixels below it, are animated; the loop
            // ends at the first segment that starts lower.
            for (idx = 0, i = 0; idx < this.mArry.size(); idx++) {
                as = this.mArry.get(idx);
                if (as.width == 0) {
                    continue;
                }
                if ((as.y + as.height) <= y) {
                    continue;
                }
                if (as.y > h) {
                    return;
                }

                // Kind 1 fades out over 300 ms.
                if (kind == 1) {
                    as.attr = A_FDOUT;
                    as.wTagFd = 255 / (U.INTms2FPS(this.mV.FPS, 300));
                    as.wa = as.a;
                } else if (kind == 2) {
                    as.attr = A_FDOUT | A_MVFROM;
                    as.wTagFd = 255 / (U.INTms2FPS(this.mV.FPS, 500));
                    as.wa = as.a;
                    as.wx = 0;
                    as.wy = -100;
                    as.y += 100;
                } else if (kind == 3) {
                    as.attr = A_FDOUT | A_MVFROM;
                    as.wTagFd = 255 / (U.INTms2FPS(this.mV.FPS, 500));
                    as.wa = as.a;
                    as.wx = -200;
                    as.wy = 0;
                    as.x += 200;
                } else if (kind == 4) {
                    as.attr = A_FDOUT | A_MVFROM;
                    as.wTagFd = 255 / (U.INTms2FPS(this.mV.FPS, 500));
                    as.wa = as.a;
                    if (((++i) & 1) != 0) {
                        as.x += 200 * 2;
                        as.wx = -200 * 2;
                        as.wy = 0;
                    } else {
                        as.x -= 200 * 2;
                        as.wx = 200 * 2;
                        as.wy = 0;
                    }
                } else if (kind == 5) {
                    as.attr = A_FDOUT | A_MVTO;
                    as.wTagFd = 255 / (U.INTms2FPS(this.mV.FPS, 500));
                    as.wa = as.a;
                    as.wx = (this.width() - as.width) / 2;
                    as.wy = ((this.height() - as.height) / 2) + this.mState.drawOffset;
                }
            }
        }
    }

    Bitmap mImgCurs;
    HashMap<String, Integer> mTagValDic;

    /**
     * Starts a touch wait unless fast-forwarding. In auto mode the wait ends by itself after 600
     * ms plus 90 ms for each character typed since the last touch, counted down by draw. E.g. 20
     * characters give 2400 ms.
     */
    void tagTouch()
    {
        if (!this.fastForward)
        {
            this.mState.cursAlpha = 0;
            this.mState.cursAlphaFlag = false;
            int CTXT_TAG_TOUCH_AUTOTIME = U.INTms2FPS(this.mV.FPS, 600 + (this.mState.tagTouchCountSize * 90));
            if (this.mState.tagTouchAutoMode) {
                this.mState.tagTouchCount = CTXT_TAG_TOUCH_AUTOTIME;
            }
            this.mState.waitState |= WAIT_TOUCH;
        }
    }

    /**
     * Turning auto mode on during a touch wait restarts its countdown from the full time.
     */
    void tagTouchSetAutoMode(boolean b)
    {
        this.mState.tagTouchAutoMode = b;
        if (b && ((this.mState.waitState & WAIT_TOUCH) != 0)) {
            int CTXT_TAG_TOUCH_AUTOTIME = U.INTms2FPS(this.mV.FPS, 600 + (this.mState.tagTouchCountSize * 90));
            this.mState.tagTouchCount = CTXT_TAG_TOUCH_AUTOTIME;
        }
    }

    void tagA() {
        this.mState.attr = 0;
        this.mState.waitState &= ~(WAIT_TIME | WAIT_EVERY);
        this.addNew();
    }

    void tagF() {
        this.tagC(255, 255, 255);
        this.tagSize(this.mDefaultFontSize);
    }

    /**
     * Parses "name", "name=v", "name+v" or "name-v", where the name is the text before the first
     * operator; a name not yet stored starts at 0. E.g. with hp at 4, "hp+3" stores 7 and "hp=2"
     * stores 2. Without an operator, the name is stored with its current value or 0.
     */
    void tagVal(String valNameAndOperation) {
        char operation = 0;
        int val = 0, i, len = valNameAndOperation.length();

        for (i = 0; i < len; i++) {
            operation = valNameAndOperation.charAt(i);
            if (operation == '=' || operation == '+' || operation == '-') {
                break;
            }
        }
        String name;
        if (i >= len) {
            name = valNameAndOperation;
        } else {
            name = valNameAndOperation.substring(0, i);
        }

        if (this.mTagValDic.containsKey(name)) {
            val = this.mTagValDic.get(name);
        }
        i++;
        if (operation == '=') {
            val = U.atoi(valNameAndOperation.substring(i, len));
        } else if (operation == '+') {
            val += U.atoi(valNameAndOperation.substring(i, len));
        } else if (operation == '-') {
            val -= U.atoi(valNameAndOperation.substring(i, len));
        }

        this.mTagValDic.put(name, val);
    }

    void tagValReset()
    {
        this.mTagValDic.clear();
    }

    void tagPlaySE(String seFileName) {
    }

    void tagStopSE() {
    }

    void tagPlayBGM(String musicFileName, int id) {
    }

    void tagStopBGM(int id, int fadeSec ) {
    }

    HashMap<String, TagCSetInfo> mTagCharDic;

    /**
     * Loads a character image, scales it by CTXT_MAG_CHARIMAGE percent and adds it to mV at level
     * 101. It is placed left, right or centred horizontally and top, bottom or centred vertically.
     * E.g. an image 400 wide on an 800-wide view gets x 400 for 'R' and 200 for any letter other
     * than L or R. If the name is already in use, its old part is removed and its entry updated.
     */
    void tagCSet(Context app, String charName, String file, char xpos , char ypos )
    {
        Bitmap img = U.loadImage(app, file);
        int w = ((img.getWidth() * CTXT_MAG_CHARIMAGE) / 100);
        int h = ((img.getHeight() * CTXT_MAG_CHARIMAGE) / 100);
        CImageVP imgVP = new CImageVP(this.mV, 0, 0, w, h);
        this.mV.addParts(imgVP, 101);
        imgVP.setImage(img);
        int x, y;
        switch (xpos) {
        case 'L':
        case 'l':
            x = 0;
            xpos = 'L';
            break;
        case 'R':
        case 'r':
            x = this.mV.width() - w;
            xpos = 'R';
            break;
        default:
            x = (this.mV.width() - w) / 2;
            xpos = 'C';
            break;
        }
        switch (ypos) {
        case 'T':
        case 't':
            y = 0;
            ypos = 'T';
            break;
        case 'B':
        case 'b':
            y = this.mV.height() - h;
            ypos = 'B';
            break;
        default:
            y = (this.mV.height() - h) / 2;
            ypos = 'C';
            break;
        }
        imgVP.setSize(x, y, w, h);

        TagCSetInfo cinfo = this.mTagCharDic.get(charName);
        if (cinfo == null) {
            cinfo = new TagCSetInfo(file, imgVP, xpos, ypos);
            this.mTagCharDic.put(charName, cinfo);
        } else {
            this.mV.delParts(cinfo.vp);
            cinfo.vp = imgVP;
            cinfo.file = file;
            cinfo.xpos = xpos;
            cinfo.ypos = ypos;
        }
    }

    /**
     * Removes one named character part; unknown names are ignored.
     */
    void tagCClr(String charName) {
        TagCSetInfo cinfo = this.mTagCharDic.get(charName);
        if (cinfo != null) {
            this.mV.delParts(cinfo.vp);
            this.mTagCharDic.remove(charName);
        }
    }

    /**
     * Removes every character part, then empties the dictionary.
     */
    void tagCClr()
    {
        TagCSetInfo cinfo;
        for (Map.Entry<String, TagCSetInfo> entry : this.mTagCharDic.entrySet()) {
            cinfo = entry.getValue();
            this.mV.delParts(cinfo.vp);
        }
        this.mTagCharDic.clear();
    }

    boolean tagUserCommand(boolean isStartTag , String tag, String[] strParams) {
        return false ;
    }

    /**
     * Shows an image with an 800 ms transition, or 0 ms when fast-forwarding, and waits for
     * eventWipeEnd. The effect number is passed on plus one.
     */
    void tagImage(String file, int efct)
    {
        int tagFd = 800;

        if (this.fastForward) {
            tagFd = 0;
        }
        this.mState.waitState |= WAIT_IMAGE_ANIM;
        this.mImgVP.addCImageVPEvent(this);
        this.mImgVP.setImageFit(file, efct + 1, tagFd, 255);
    }

    /**
     * Fills with a color and alpha, using the same wait handling as tagImage.
     */
    void tagFill(int r, int g, int b, int a, int efct)
    {
        int tagFd = 800;

        if (this.fastForward) {
            tagFd = 0;
        }
        this.mState.waitState |= WAIT_IMAGE_ANIM;
        this.mImgVP.addCImageVPEvent(this);
        this.mImgVP.setColor(Color.rgb(r, g, b), efct + 1, tagFd, a);
    }

    /**
     * Ends the image wait when the wipe came from the tag image part. It also unregisters this
     * listener until the next image or fill tag registers it again.
     */
    @Override
    public void eventWipeEnd(CImageVP img) {

        if ("ImgADVP".equals(img.name())) {
            this.mState.waitState &= ~WAIT_IMAGE_ANIM;
            img.delCImageVPEvent();
        }
    }

    /**
     * Time before auto mode advances to the next slide.
     */
    static final int SLIDE_AUTO_TIME = 5000;
    String mSlideFile;
    int mSlideStartNo;
    int mSlideEndNo;
    int mSlideNowNo;
    int mSlideAutoCounter;
    CImageButtonVP mSlideL, mSlideR;

    /**
     * The right button moves forward; past the last slide it ends the slide wait and removes both
     * buttons. The left button moves back and hides itself on the first slide. Each move shows the
     * file name plus the slide number, relabels the right button as position/count, and restarts
     * the auto countdown. E.g. slides 3 to 7, now at 5, give "3/5".
     */
    @Override
    public void eventClick(CImageButtonVP cibvp) {
        if (cibvp == this.mSlideR) {
            mSlideNowNo++;
            if (mSlideNowNo > mSlideEndNo) {
                this.mState.waitState &= ~WAIT_SLIDE;
                this.mV.delParts(mSlideL);
                this.mV.delParts(mSlideR);
                return;
            } else if (mSlideNowNo > mSlideStartNo) {
                mSlideL.setVisible(true);
            }

            this.mImgVP.setImageFit(mSlideFile + mSlideNowNo);
            this.mSlideR.setButtonText((mSlideNowNo - mSlideStartNo + 1) + "/" + (mSlideEndNo - mSlideStartNo + 1));
            this.mSlideAutoCounter = U.INTms2FPS(this.mV.FPS, SLIDE_AUTO_TIME);

        } else if (cibvp == this.mSlideL) {
            if (mSlideNowNo > mSlideStartNo) {
                mSlideNowNo--;
                if (mSlideNowNo == mSlideStartNo) {
                    this.mSlideL.setVisible(false);
                }
                this.mImgVP.setImageFit(mSlideFile + mSlideNowNo);
                this.mSlideR.setButtonText((mSlideNowNo - mSlideStartNo + 1) + "/" + (mSlideEndNo - mSlideStartNo + 1));
                this.mSlideAutoCounter = U.INTms2FPS(this.mV.FPS, SLIDE_AUTO_TIME);
            }
        }
    }

    @Override
    public void eventMoved(CImageButtonVP cibvp) {
    }

    /**
     * Shows slide startNo and adds the two buttons at the bottom corners, with the left one
     * hidden. WAIT_SLIDE holds update until eventClick passes the last slide.
     */
    void tagSlide(String file, int startNo, int endNo)
    {
        this.mSlideFile = file;
        this.mSlideNowNo = this.mSlideStartNo = startNo;
        this.mSlideEndNo = endNo;
        this.mSlideAutoCounter = U.INTms2FPS(this.mV.FPS, SLIDE_AUTO_TIME);

        this.mImgVP.setImageFit(file + startNo);
        this.mState.waitState |= WAIT_SLIDE;
        Bitmap imgL, imgR;

        imgL = U.loadImage(this.app, "bt_left");
        imgR = U.loadImage(this.app, "bt_right");
        this.mSlideL = new CImageButtonVP(this.mV, this, 0, this.mV.height() - imgL.getHeight(), imgL, null, null);
        this.mSlideR = new CImageButtonVP(this.mV, this, this.mV.width() - imgR.getWidth(), this.mV.height() - imgR.getHeight(), imgR, null, "1/" + (endNo - startNo + 1));
        this.mV.addParts(this.mSlideL, LV_FRONT);
        this.mV.addParts(this.mSlideR, LV_FRONT);
        this.mSlideL.setVisible(false);
    }

    /**
     * One run of text in a single style: page position, size, color, alpha and attribute bits. The
     * w-prefixed fields are animation work values: start offsets, zoom size, fade alpha and
     * counters. A width of 0 means nothing has been typed into it yet, and many tags then change
     * it in place instead of starting a new one.
     */
    class AStr {
        int x, y;
        int width, height;
        String s;
        int size, attr, wattr, r, g, b, a, wx, wy, wsize, wTagRepUDCt, wTagDelayCt, wa, wTagFd;

        AStr() {
        }

        AStr(tState ts) {
            this.a = 255;
            this.s = "";
            this.copyFromTextState(ts);
        }

        void dealloc() {
            this.s = null;
        }

        /**
         * Gives each new per-character segment in an each-run its own start: a fresh U.rnd offset
         * or zoom, an up-down or left-right phase 2 beyond the previous one, and a reset fade
         * alpha.
         */
        void setAttrAfter2ndChar(tState ts) {
            if (U.B1(this.attr, A_MVFROMR)) {
                int w = CTextVP.this.width();
                int h = CTextVP.this.height();

                this.wx = U.rnd(-w, w);
                this.wy = U.rnd(-h, h);
            }
            if (U.B1(this.attr, A_ZOOMFROMRND)) {
                this.wsize = U.rnd(4, this.size * 4);
            }
            if (U.B1ANY(this.attr, A_REPUD | A_REPLR)) {
                ts.tagRepUDCt = ts.tagRepUDBaseCt += 2;
            }
            if (U.B1ANY(this.attr, A_FDIN | A_FDINOUT)) {
                this.wa = 0;
            }
            if (U.B1(this.attr, A_FDOUT)) {
                this.wa = 1;
            }
        }

        /**
         * Height is recomputed from the size. Animation fields are copied only under the U.B1ANY
         * check on bits other than A_EACH and A_FAST. The pending A_DELAY mark in ts.wattr is
         * cleared after copying, so only one segment receives it.
         */
        void copyFromTextState(tState ts)
        {
            this.r = ts.r;
            this.g = ts.g;
            this.b = ts.b;
            this.size = ts.size;
            this.attr = ts.attr;
            this.height = CTextVP.this.fontHeight(this.size) + CTXT_LINE_SPACE;

            if (U.B1ANY(this.attr, ~(A_EACH | A_FAST))) {
                this.wx = ts.wx;
                this.wy = ts.wy;
                this.wattr = ts.wattr;
                this.wsize = ts.wsize;
                this.wa = ts.wa;

                this.wTagRepUDCt = ts.tagRepUDCt;
                this.wTagDelayCt = ts.tagDelayBaseCt;
                this.wTagFd = ts.tagFd;

                ts.wattr &= ~(A_DELAY);
            }
        }
    }

    /**
     * Current typing and wait state, shared by the parser, update, draw and the touch handlers.
     * Its w-prefixed fields are the animation values the next segment copies.
     */
    class tState {
        int attr ;
        boolean waitPriorityThanFast;
        int size, r, g, b, drawOffset , drawOffsetSmoothScroll ;
        int waitState;
        int maxLineHeight;

        int tagClrKind, tagFd ;
        int tagWaitFPS, tagWaitCt;
        int tagDelayBaseCt;
        int tagRepUDBaseCt;
        int tagRepUDCt;
        char tagFastChar;
        boolean tagTouchAutoMode;
        int tagTouchCountSize, tagTouchCount;
        int cursAlpha;
        boolean cursAlphaFlag;

        int wx, wy, wattr, wsize, wa;
        int tagShakeFrameX, tagShakeFrameY;

    }

    /**
     * mArry holds the visible page and mArryLog the backlog.
     */
    UArrayList<AStr> mArry, mArryLog;
    Context app;
    tState mState;
    UStack mStkTagSize, mStkTagC, mStkTagA;

    /**
     * Number of entries addLog added when the backlog opened; they are removed again when it
     * closes.
     */
    int mAddLogN;
    /**
     * Largest backlog scroll offset; mArryLogOffset is kept between 0 and this value.
     */
    int mLogHeight;
    int mArryLogOffset, mArryLogOffsetSave;
    int mTouchesPX, mTouchesPY, mTouchDownX, mTouchDownY;

    /**
     * Finishes the line. The next segment starts at the left margin, one line height lower, where
     * the line height is that of the tallest segment in the finished line. An empty last segment
     * is reused; otherwise a new one is made. Above 512 entries, the oldest is dropped first.
     */
    AStr addNewLine()
    {
        if (this.mArry.size() > CTXT_MAXSBUF) {
            this.mArry.remove(0);
        }
        AStr as = this.mArry.lastObject();
        if ((as != null) && (as.width == 0)) {
            as.copyFromTextState(this.mState);
            as.x = CTXT_MARGINX;
            as.y += this.mState.maxLineHeight;
            this.mState.maxLineHeight = as.height;
        } else {
            AStr asnew = new AStr(this.mState);
            this.mArry.add(asnew);
            asnew.x = CTXT_MARGINX;
            asnew.y = as.y + this.mState.maxLineHeight;
            this.mState.maxLineHeight = as.height;
            as = asnew;
        }
        as.setAttrAfter2ndChar(this.mState);
        return as;
    }

    /**
     * Starts a segment in the current style right after the last one on the same row, or restyles
     * the last one if it is still empty.
     */
    AStr addNew()
    {
        if (this.mArry.size() > CTXT_MAXSBUF) {
            this.mArry.remove(0);
        }
        AStr as = this.mArry.lastObject();
        if ((as != null) && (as.width == 0)) {
            as.copyFromTextState(this.mState);
        } else {
            AStr asnew = new AStr(this.mState);
            this.mArry.add(asnew);
            asnew.x = as.x + as.width;
            asnew.y = as.y;
            as = asnew;
        }
        return as;
    }

    // Returns true when the character caused an automatic line wrap.
    boolean appendChar(char c, boolean force)
    {
        // Each character other than a newline is appended to the last segment and widens it. It
        // wraps when it would pass the view width less the width of CTXT_KINSOKUCHAR, unless force
        // is set or it is one of the two excluded characters.
        boolean wrapped = false;
        if (c == '\n') {
            this.addNewLine();
        } else {
            String adds = "" + c;
            int addw = this.stringWidth(adds, this.mState.size);
            AStr as = this.mArry.lastObject();
            // punctuation may hang past the margin instead of wrapping
            if (!force && c != '\u3001' && c != '\u3002'
                    && (as.x + as.width + addw) > (this.width() - this.stringWidth(CTXT_KINSOKUCHAR))) {
                as = this.addNewLine();
                wrapped = true;
            }
            // When the segment's bottom goes past the view, drawOffset grows so draw scrolls the
            // page up by the overflow.
            int y = as.y + as.height;
            if (y > this.height()) {
                int dif = y - this.height();
                if (dif > this.mState.drawOffset) {
                    this.mState.drawOffset = dif;
                }
            }
            as.s = as.s + adds;
            as.width += addw;
            // With each set alongside another attribute, every character gets its own segment so
            // it animates separately.
            if (U.B1(this.mState.attr, A_EACH) && U.B1ANY(this.mState.attr, ~A_EACH)) {
                this.addNew().setAttrAfter2ndChar(this.mState);
            }
        }
        return wrapped;
    }

    /**
     * Ends a touch wait and restarts the per-character count used for the auto wait time.
     */
    void doTouch()
    {

        this.mState.waitState &= ~WAIT_TOUCH;
        this.mState.tagTouchCountSize = 0;
    }

    /**
     * Checks only segments overlapping the current view and stops at the first segment below it.
     */
    boolean doneTextAnimation()
    {
        int y = this.mState.drawOffsetSmoothScroll;
        int h = this.height() + y;
        AStr as;
        int idx;

        for (idx = 0; idx < this.mArry.size(); idx++) {
            as = this.mArry.get(idx);
            if (as.width == 0) {
                continue;
            }
            if ((as.y + as.height) <= y) {
                continue;
            }
            if (as.y > h) {
                return true;
            }
            // Animation counts as finished once no visible segment has a one-shot effect left;
            // looping effects such as shake, frame shake, shine and oscillation do not block it.
            if (U.B1ANY(as.attr, ~(A_EACH | A_DELAY | A_FAST | A_REPUD | A_REPLR | A_SHAKE | A_SHAKEFRAME | A_SHINE | A_FDINOUT))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Draws the touch cursor after the last segment, moving it to the next line when it would pass
     * the right edge, and extends drawOffset so it stays visible. Alpha bounces between 0 and 255
     * by CTXT_CURS_BLINK per frame, or stays at 255 in auto mode.
     */
    void drawCurs() {
        AStr as = this.mArry.lastObject();
        int x, y;
        x = as.x + as.width;
        y = as.y;
        if ((x + mImgCurs.getWidth()) > this.width()) {
            x = CTXT_MARGINX;
            y += as.height + this.CTXT_LINE_SPACE;
        }
        if ((y + as.height) > this.height()) {
            int dif;
            dif = (y + as.height) - this.height();
            if (dif > this.mState.drawOffset) {
                this.mState.drawOffset = dif;
            }
        }

        if (this.mState.tagTouchAutoMode) {
            this.mState.cursAlpha = 255;
        } else {
            if (this.mState.cursAlphaFlag) {
                this.mState.cursAlpha += CTXT_CURS_BLINK;
                if (this.mState.cursAlpha > 255) {
                    this.mState.cursAlpha = 255;
                    this.mState.cursAlphaFlag = false;
                }
            } else {
                this.mState.cursAlpha -= CTXT_CURS_BLINK;
                if (this.mState.cursAlpha <= 0) {
                    this.mState.cursAlpha = 0;
                    this.mState.cursAlphaFlag = true;
                }
            }
        }

        this.pa.setAlpha(this.mState.cursAlpha);
        this.cv.drawBitmap(this.mImgCurs, x, y + ((as.height - mImgCurs.getHeight() - this.CTXT_LINE_SPACE) / 2) - this.mState.drawOffsetSmoothScroll, this.pa);
        this.pa.setAlpha(255);
    }

    /**
     * Draws the segments of arry that overlap drY to drY + drH, shifted up by drY, and advances
     * their animation state, so drawing twice in a frame advances it twice. It stops at the first
     * segment that starts below the range.
     */
    void draw(UArrayList<AStr> arry, int drY, int drH)
    {
        AStr as, asp = null;
        int y, h = drY + drH;
        int idx, x;
        int bfoSize = this.fontSize();
        // 0x100 lies outside 0 to 255, so the first drawn segment always sets the color; later
        // ones set it only when it changes.
        int bfoR = 0x100, bfoG = 0x100, bfoB = 0x100, bfoA = 0x100;
        for (idx = 0; idx < arry.size(); idx++) {
            as = arry.get(idx);
            if ((as.y + as.height) <= drY) {
                asp = as;
                continue;
            }
            if (as.y > h) {
                return;
            }
            if (as.width == 0) {
                asp = as;
                continue;
            }
            x = as.x;
            y = as.y;
            int size = as.size;
            // A_EACH and A_FAST affect only typing, so they are dropped here.
            int r = as.r, g = as.g, b = as.b, a = as.a, attr = as.attr & ~(A_EACH | A_FAST);

            if (attr != 0) {
                int lastattr;
                if ((attr & A_SHAKEFRAME) != 0) {
                    if ((this.mState.attr & A_SHAKEFRAME) != 0) {
                        this.mX = this.mState.tagShakeFrameX + U.rnd(-3, 3);
                        this.mY = this.mState.tagShakeFrameY + U.rnd(-3, 3);
                    }
                }
                if (asp != null) {
                    lastattr = asp.attr;
                } else {
                    lastattr = 0;
                }
                // Once its delay is over, a move-to segment becomes a move-from. Its base position
                // becomes the target and its offset the distance back to where it was, so as the
                // offset eases to zero the text travels to the target.
                if ((attr & A_MVTO) != 0) {
                    if ((attr & A_DELAY) != 0) {
                        attr &= ~(A_DELAY);
                        if (((as.wattr & A_DELAY) != 0) || ((lastattr & A_DELAY) == 0)) {
                            if (--as.wTagDelayCt <= 0) {
                                as.attr = U.B0RESET(as.attr, A_DELAY);
                            }
                        }
                    } else {
                        as.attr &= ~A_MVTO;
                        as.attr |= A_MVFROM;
                        as.x = as.wx;
                        as.y = as.wy;
                        as.wx = x - as.wx;
                        as.wy = y - as.wy;
                    }
                }
                // A delayed segment is not drawn. Its counter runs if it carries its own delay
                // mark or if the previous segment in the list is not delaying, so delays in a row
                // play one after another.
                if ((attr & A_DELAY) != 0)
                {
                    if (((as.wattr & A_DELAY) != 0) || ((lastattr & A_DELAY) == 0)) {
                        if (--as.wTagDelayCt <= 0) {
                            as.attr = U.B0RESET(as.attr, A_DELAY);
                        }
                    }
                    asp = as;
                    continue;
                }
                // Offsets shrink by a tenth plus one per frame (100, 89, 80, 71, and so on) until
                // both reach zero and the bits clear.
                if ((attr & (A_MVFROM | A_MVFROMR)) != 0) {
                    if (as.wy > 0) {
                        as.wy -= (as.wy / 10) + 1;
                        if (as.wy < 0) {
                            as.wy = 0;
                        }
                    } else if (as.wy < 0) {
                        as.wy -= (as.wy / 10) - 1;
                        if (as.wy > 0) {
                            as.wy = 0;
                        }
                    }
                    if (as.wx > 0) {
                        as.wx -= (as.wx / 10) + 1;
                        if (as.wx < 0) {
                            as.wx = 0;
                        }
                    } else if (as.wx < 0) {
                        as.wx -= (as.wx / 10) - 1;
                        if (as.wx > 0) {
                            as.wx = 0;
                        }
                    }
                    if ((as.wx == 0) && (as.wy == 0)) {
                        as.attr &= ~(A_MVFROM | A_MVFROMR);
                    }
                    x += as.wx;
                    y += as.wy;
                }
                // Adds U.valGoBack over -5 to +5 of the frame counter. In each-runs the
                // per-segment counter shifts the phase, and the left-right variant runs 5 steps
                // apart from up-down.
                if ((attr & A_REPUD) != 0) {
                    y += U.valGoBack(((as.attr & A_EACH) != 0 ? as.wTagRepUDCt : 0) + this.mV.counter, -5, +5);

                }
                if ((attr & A_REPLR) != 0) {
                    x += U.valGoBack(((as.attr & A_EACH) != 0 ? as.wTagRepUDCt : 0) + 5 + this.mV.counter, -5, +5);
                }
                // Zoom steps 3 per frame from wsize toward the real size and clears its bits once
                // it gets there.
                if ((attr & (A_ZOOMFROM | A_ZOOMFROMRND)) != 0) {
                    if (size > as.wsize) {
                        as.wsize += 3;
                        if (as.wsize >= size) {
                            as.wsize = size;
                            as.attr &= ~(A_ZOOMFROM | A_ZOOMFROMRND);
                        }
                    } else if (size < as.wsize) {
                        as.wsize -= 3;
                        if (as.wsize <= size) {
                            as.wsize = size;
                            as.attr &= ~(A_ZOOMFROMRND | A_ZOOMFROM);
                        }
                    }
                    size = as.wsize;
                }
                if ((attr & A_SHAKE) != 0) {
                    x += U.rnd(-1, 1);
                    y += U.rnd(-1, 1);
                }
                if ((attr & A_SHINE) != 0) {
                    switch (U.rnd(3)) {
                    case 0:
                        r = 64;
                        g = b = 255;
                        break;
                    case 1:
                        r = b = 255;
                        g = 192;
                        break;
                    case 2:
                        r = g = 255;
                        b = 192;
                        break;
                    case 3:
                        r = g = b = 255;
                        break;
                    }
                }
                if ((attr & A_FDIN) != 0) {
                    as.wa += as.wTagFd;
                    if (as.wa >= 255) {
                        as.wa = 255;
                        as.attr &= ~(A_FDIN);
                    }
                    a = as.wa;
                }
                // A finished fade-out also sets the segment's own alpha to 0, so it stays hidden
                // after the attribute clears.
                if ((attr & A_FDOUT) != 0) {
                    as.wa -= as.wTagFd;
                    if (as.wa <= 0) {
                        as.wa = 0;
                        as.attr &= ~(A_FDOUT);
                        as.a = 0;
                    }
                    a = as.wa;
                }
                if ((attr & A_FDINOUT) != 0) {
                    if ((as.wattr & A_FDINOUT) != 0) {
                        as.wa += as.wTagFd;
                        if (as.wa >= 255) {
                            as.wa = 255;
                            as.wattr &= ~(A_FDINOUT);
                        }
                    } else {
                        as.wa -= as.wTagFd;
                        if (as.wa <= 0) {
                            as.wa = 0;
                            as.wattr |= A_FDINOUT;
                        }
                    }
                    a = as.wa;
                }

            }

            if (bfoSize != size) {
                this.setFontSize(bfoSize = size);
            }
            if (bfoA != a
                || bfoR != r || bfoG != g || bfoB != b)
            {
                bfoR = r;
                bfoG = g;
                bfoB = b;
                bfoA = a;
                this.setTextColor(bfoR, bfoG, bfoB, bfoA);
            }

            this.textShadow2(as.s, x, y - drY);

            asp = as;
        }
    }

    @Override
    protected void main() {
    }

    @Override
    protected void draw()
    {
        // Backlog mode dims the view with translucent black and draws the log at the drag offset
        // instead of the page.
        if ((this.mState.waitState & WAIT_BACKLOG) != 0) {
            this.cv.drawColor(0xb0000000);
            this.draw(mArryLog, mArryLogOffset, this.height());
        } else {
            // Smooth scroll moves a tenth of the remaining distance plus 4 each frame, clamped at
            // the target; e.g. 100 pixels behind gives a step of 14.
            int ofs = this.mState.drawOffset - this.mState.drawOffsetSmoothScroll;
            if (ofs != 0) {
                this.mState.drawOffsetSmoothScroll += (ofs / 10) + 4;
                if (this.mState.drawOffsetSmoothScroll > this.mState.drawOffset) {
                    this.mState.drawOffsetSmoothScroll = this.mState.drawOffset;
                }
            }

            this.draw(this.mArry, this.mState.drawOffsetSmoothScroll, this.height());
            if ((this.mState.waitState & WAIT_TOUCH) != 0) {
                this.drawCurs();
                // In auto mode the touch wait is counted down here, once per drawn frame.
                if (this.mState.tagTouchAutoMode) {
                    if ((--this.mState.tagTouchCount) <= 0) {
                        this.doTouch();
                    }
                }
            }
        }
    }


    /**
     * Records where the touch began for swipe measuring and backlog dragging; any touch ends
     * fast-forward.
     */
    @Override
    protected boolean eventTouchDown(int x, int y)
    {
        this.mTouchDownX = x;
        this.mTouchDownY = y;

        this.mArryLogOffsetSave = this.mArryLogOffset;

        if (this.fastForward)
        {
            this.fastForward = false;
            if (this.debug(4))
            {
                U.B1SET(this.mState.attr, A_FDIN);
                this.mState.tagClrKind = 1;
            }
        }

        return true;

    }

    /**
     * A double tap leaves the backlog. Otherwise a vertical move over half the height opens it,
     * provided no clear, image, menu or slide wait is active. In slide mode a tap advances the
     * slide. Otherwise a rightward move over 65% of the width turns on fast-forward, and the touch
     * wait ends.
     */
    @Override
    protected void eventTouchUp(int x, int y, boolean isDoubleTap)
    {
        if (isDoubleTap) {
            this.setBackLogMode(false);
        } else {
            if ((this.mState.waitState & WAIT_BACKLOG) == 0) {
                if (U.B0ALL(this.mState.waitState, WAIT_CLR | WAIT_IMAGE_ANIM | WAIT_MENU | WAIT_SLIDE)) {
                    int h = Math.abs(y - this.mTouchDownY);
                    if (h > (this.height() / 2))
                    {
                        this.setBackLogMode(true);
                        return;
                    }
                }
            }
            if ((this.mState.waitState & WAIT_SLIDE) != 0) {
                this.eventClick(mSlideR);
            } else {
                if (U.B0ALL(this.mState.waitState, WAIT_BACKLOG | WAIT_MENU | WAIT_SLIDE)) {
                    if ((x - this.mTouchDownX) > (this.width() * 65 / 100))
                    {
                        this.fastForward = true;
                        if (this.debug(4))
                        {
                            U.B0RESET(this.mState.attr, A_FDIN);
                            this.mState.tagClrKind = 0;
                        }
                    }
                }
                this.doTouch();
            }
        }
    }

    /**
     * Dragging down lowers the offset and shows older text; the offset stays within 0 and
     * mLogHeight.
     */
    @Override
    protected void eventTouchMove(int x, int y)
    {
        if ((this.mState.waitState & WAIT_BACKLOG) != 0) {
            int h = y - this.mTouchDownY;

            this.mArryLogOffset = this.mArryLogOffsetSave - h;
            if (this.mArryLogOffset < 0) {
                this.mArryLogOffset = 0;
            } else if (this.mArryLogOffset > this.mLogHeight) {
                this.mArryLogOffset = this.mLogHeight;
            }
        }
    }

    /**
     * Opening appends the current page to the log and scrolls to its end, using total height minus
     * view height with a minimum of 0. Closing removes the entries that opening added, so only
     * tagClr adds a page to the log permanently.
     */
    public void setBackLogMode(boolean on)
    {
        if (on) {
            if ((this.mState.waitState & WAIT_BACKLOG) == 0) {
                this.mState.waitState |= WAIT_BACKLOG;

                this.mAddLogN = this.addLog();
                this.mArryLogOffset = this.mLogHeight = this.getTextTotalHeight(this.mArryLog) - this.height();
                if (this.mArryLogOffset < 0) {
                    this.mArryLogOffset = 0;
                }
            }
        } else {
            if ((this.mState.waitState & WAIT_BACKLOG) != 0) {
                this.mArryLog.removeSize(this.mArryLog.size() - this.mAddLogN, this.mAddLogN);
                this.mState.waitState &= ~WAIT_BACKLOG;
            }
        }
    }

    // Returns the buffer position after any tags starting at r.
    protected int skipTags(int r) {
        for (; ; ) {
            if (r == this.cw) {
                break;
            }
            if (this.mC[r] != '<') {
                break;
            }

            r = this.incc(r);
            // "<<" is text, so the scan stops at the first '<'.
            if (this.mC[r] == '<') {
                r = this.decc(r);
                break;
            }

            // A tag starting with '@' ends at '>' without skipping the newline, matching tagCode,
            // and ends the scan.
            if (this.mC[r] == '@') {
                for (; ; ) {
                    r = this.incc(r);
                    if (r == this.cw) {
                        return r;
                    }
                    if (this.mC[r] == '>') {
                        break;
                    }
                }
                return this.incc(r);
            }

            for (; ; ) {
                if (this.mC[r] == '>') {
                    break;
                }

                r = this.incc(r);

                // An unfinished tag returns cw.
                if (r == this.cw) {
                    return r;
                }
            }
            r = this.incc(r);
            if (this.mC[r] == '\n') {
                r = this.incc(r);
            }
        }

        return (r);
    }

    /**
     * Consumes up to ct characters, handling waits first, and returns true once the buffer is
     * empty. Each early false return leaves the rest for a later call.
     */
    public boolean update( int ct)
    {
        for (; ct > 0 && this.cr != this.cw; ct--) {
            if (this.mState.waitState != 0) {
                // Timed wait that counts down one per call. With WAIT_EVERY and no touch wait, it
                // reloads for the next character; otherwise it is a single wait and clears.
                if ((this.mState.waitState & (WAIT_TIME | WAIT_EVERY)) != 0) {
                    if ((--this.mState.tagWaitCt) > 0) {
                        return false;
                    }

                    if ((this.mState.waitState & (WAIT_EVERY | WAIT_TOUCH)) == WAIT_EVERY) {
                        this.mState.tagWaitCt = this.mState.tagWaitFPS;
                    } else {
                        this.mState.waitState &= ~WAIT_TIME;
                        this.mState.tagWaitCt = 0;
                    }
                }
                if ((this.mState.waitState & (WAIT_TEXT_ANIM)) != 0) {
                    if (!this.doneTextAnimation()) {
                        return false;
                    }
                    this.mState.waitState &= ~WAIT_TEXT_ANIM;
                }
                if ((this.mState.waitState & WAIT_CLR) != 0)
                {
                    this.mState.waitState &= ~WAIT_CLR;
                    this.clr();
                }
                // These waits end only through events. In auto mode, a slide also advances when
                // its counter runs out.
                if ((this.mState.waitState & (WAIT_TOUCH | WAIT_BACKLOG | WAIT_IMAGE_ANIM | WAIT_MENU | WAIT_SLIDE | WAIT_ETC | WAIT_HALT)) != 0) {
                    if ((this.mState.tagTouchAutoMode) && (this.mState.waitState & WAIT_SLIDE) != 0) {
                        if ((--this.mSlideAutoCounter) < 0) {
                            this.eventClick(mSlideR);
                        }
                    }
                    return false;
                }

            }


            for (; ; ) {
                char c = this.mC[this.cr];
                this.inccr();
                if ((c == '<') && this.tagCode()) {
                    // a consumed tag does not count as a character
                    ct++;
                    break;
                }
                this.mState.tagTouchCountSize++;
                if (this.appendChar(c, false)) {
                    // avoid an automatic wrap directly before an explicit newline
                    int r = this.skipTags(this.cr);
                    if (this.mC[r] == '\n') {
                        // The segment holding the wrapped character is removed and the character
                        // appended again with force. It then stays on the previous line, and the
                        // newline starts the next one.
                        this.mArry.remove(this.mArry.size() - 1);
                        this.appendChar(c, true);
                    }
                }


                // In fast mode, further characters are consumed in the same step until the stop
                // character or the end of the buffer.
                if (U.B1ANY(this.mState.attr, A_FAST) && !this.mState.waitPriorityThanFast) {
                    if (this.cr == this.cw) {
                        break;
                    }
                    if (this.mState.tagFastChar != c) {
                        continue;
                    }
                }
                break;
            }
        }

        return (this.cr == this.cw) ;
    }


    /**
     * Appends to the ring buffer, dropping carriage returns. When the buffer is full, cw steps
     * back so that cr == cw still means empty, and each further character overwrites the last
     * slot.
     */
    public void add(String s)
    {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c == '\r') {
                continue;
            }
            this.mC[this.cw] = c;
            this.cw = this.incc(this.cw);
            if (this.cw == this.cr) {
                this.cw = this.decc(this.cw);
            }
        }
    }

    public void add(char c) {
        if (c == '\r') {
            return;
        }
        this.mC[this.cw] = c;
        this.cw = this.incc(this.cw);
        if (this.cw == this.cr) {
            this.cw = this.decc(this.cw);
        }
    }



    /**
     * Builds a text dump of segments: one line per row with position and index, the attribute bits
     * in hex when they change, and each string in brackets.
     */
    void dbgAStr(UArrayList<AStr> arry) {
        if (this.debug(2)) {
            AStr as;
            int y, idx, attr;
            String ss = "\n--x---y-+idx+-<attr>[str]------ " + arry.size() + "Items ";

            for (y = -9999, idx = 0, attr = 0; idx < arry.size(); idx++) {
                as = arry.get(idx);
                if (y != as.y) {
                    y = as.y;
                    ss += "\n" + as.x + "," + as.y + "|" + idx + "|";
                    if (attr != as.attr) {
                        attr = as.attr;
                        ss += "<" + Integer.toHexString(attr) + ">";
                    } else {
                        ss += "[";
                    }
                } else {
                    ss += "[";
                }
                ss += as.s + "]";

            }
        }
    }



}
