/*
 * Runs a fixed network of bitwise AND, AND NOT, OR and XOR steps over the numbered word fields of
 * one CipherState, reading and overwriting them in place on each processBlock call. The state is
 * held by reference and never reset, so each call starts from the words left by the previous call
 * and by any other holder of the same object. With no shifts or arithmetic, each bit position of
 * the result depends only on the same bit position of the inputs. Many fields serve both as
 * carried inputs and as scratch slots, so the order of the steps is part of the result.
 */
package unnamed;

/**
 * Meets the BlockTransform interface while keeping all of its working data in a CipherState. Its
 * only behaviour is processBlock, which rewrites that state and passes nothing back through the
 * byte arrays.
 */
final class StateTransform implements BlockTransform {

    /**
     * Reference to the word set that every processBlock call reads and rewrites. Only the
     * constructor assigns it. A null value is accepted at construction and then throws
     * NullPointerException at the first field access in processBlock.
     */
    private CipherState state;

    private StateTransform(CipherState state) {
        // Keeps the caller's object itself, not a copy. Words that processBlock rewrites are
        // visible to every other holder of the same CipherState, and changes those holders make
        // feed into the next call.
        this.state = state;
    }

    StateTransform(CipherState state, byte ignored) {
        // The byte argument is dropped, so two instances built over the same state with different
        // byte values behave identically.
        this(state);
    }

    // Updates the state words in place; the input and output buffers are not touched.
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // Neither array is dereferenced, so null or wrongly sized buffers cause no error. This
        // first step keeps the bits of w2 that are clear in w3: w2 = 0b1100 and w3 = 0b1010 give
        // 0b0100.
        state.w1 = state.w2 & ~state.w3;
        // w1 is only a scratch slot here. Its value feeds w4 at once and is replaced on the next
        // line, so the XOR into w4 must stay between these two writes.
        state.w4 = state.w1 ^ state.w4;
        state.w1 = state.w5 | state.w3;
        state.w1 = state.w6 ^ state.w1;
        state.w7 = state.w3 ^ state.w2;
        state.w8 = state.w7 ^ state.w5;
        state.w9 = state.w7 & ~state.w5;
        state.w10 = state.w3 & state.w2;
        // These two steps on w11 reduce to w10 AND w5, because x XOR (x AND NOT y) keeps exactly
        // the bits of x that y also has. With w10 = 0b1110 and w5 = 0b0110, w10 AND NOT w5 is
        // 0b1000, and XOR with w10 gives 0b0110.
        state.w11 = state.w10 & ~state.w5;
        state.w11 = state.w10 ^ state.w11;
        // w12 and w13 both start from w5 OR w10. w12 is folded with w6 now, while w13 keeps the
        // raw OR until it is combined with w72 further on.
        state.w12 = state.w5 | state.w10;
        state.w12 = state.w6 ^ state.w12;
        state.w13 = state.w5 | state.w10;
        state.w14 = state.w2 & ~state.w10;
        state.w15 = state.w5 | state.w14;
        state.w15 = state.w6 ^ state.w15;
        // w16 and w17 both start from w10 AND NOT w5, then diverge by XOR with w3 and with w2,
        // giving two values that later steps use separately.
        state.w16 = state.w10 & ~state.w5;
        state.w16 = state.w3 ^ state.w16;
        state.w17 = state.w10 & ~state.w5;
        state.w17 = state.w2 ^ state.w17;
        // w18 is cleared wherever w19 is set, then XORed with w50. This read of w50 sees the value
        // left by the previous call or by setup, because w50 is first written further down in this
        // method.
        state.w18 = state.w18 & ~state.w19;
        state.w18 = state.w50 ^ state.w18;
        state.w20 = state.w19 | state.w20;
        state.w20 = state.w21 ^ state.w20;
        // w22 is read here with its entry value. It is rewritten only much later, when the w110
        // result is XORed into it, and each read after that point sees the new word.
        state.w20 = state.w22 & ~state.w20;
        state.w20 = state.w18 ^ state.w20;
        // w23 absorbs this first w20 and then serves as a mask for many later steps. It is updated
        // a second time near the end, so masks taken before and after that update differ.
        state.w23 = state.w20 ^ state.w23;
        state.w20 = state.w24 & state.w19;
        state.w20 = state.w25 ^ state.w20;
        // Starts a chain in which w26, w27, w28 and w29 each XOR the just-updated field before
        // them into their own contents. Traced through, the new w29 is its old value XOR the old
        // w28, w27 and w26 XOR this second w20, so reordering these lines changes what is mixed
        // in.
        state.w26 = state.w20 ^ state.w26;
        state.w27 = state.w26 ^ state.w27;
        state.w28 = state.w27 ^ state.w28;
        state.w29 = state.w28 ^ state.w29;
        // With the chain finished, w28, w27 and w26 are reused as scratch and their chain values
        // are lost; only w29 carries the chain result forward.
        state.w28 = state.w30 & ~state.w29;
        state.w27 = state.w29 | state.w30;
        // The w26 steps reduce to w29 AND NOT w30, since (a OR b) XOR b clears every bit of b.
        // With w29 = 0b1010 and w30 = 0b0110, the OR is 0b1110 and XOR with w30 leaves 0b1000; w31
        // and w32 then narrow it further.
        state.w26 = state.w29 | state.w30;
        state.w26 = state.w30 ^ state.w26;
        state.w26 = state.w31 & ~state.w26;
        state.w26 = state.w26 & ~state.w32;
        state.w33 = state.w29 | state.w33;
        // A new group begins. w34 is cleared under the entry value of w19 and XORed with w35, then
        // passed through w36 into w37. The new w37 is used widely until it is updated again near
        // the end.
        state.w34 = state.w34 & ~state.w19;
        state.w34 = state.w35 ^ state.w34;
        state.w36 = state.w34 ^ state.w36;
        state.w37 = state.w36 ^ state.w37;
        // w36 has just been folded into w37, so its slot is free to hold w37 AND w38. The value
        // w36 held a moment ago survives only inside w37.
        state.w36 = state.w37 & state.w38;
        state.w39 = state.w36 ^ state.w39;
        state.w39 = state.w39 | state.w40;
        state.w39 = state.w37 ^ state.w39;
        state.w34 = state.w31 & state.w36;
        state.w34 = state.w36 ^ state.w34;
        state.w41 = state.w34 ^ state.w41;
        state.w41 = state.w29 | state.w41;
        state.w34 = state.w38 & ~state.w36;
        state.w35 = state.w31 & ~state.w34;
        state.w20 = state.w31 & ~state.w34;
        state.w20 = state.w40 & ~state.w20;
        state.w18 = state.w34 ^ state.w31;
        state.w21 = state.w38 & ~state.w37;
        state.w21 = state.w31 & state.w21;
        // First write of w50 in this method, after the w18 step has consumed its entry value. w50
        // is revised again below before it is finally used to build w20.
        state.w50 = state.w40 & ~state.w21;
        state.w42 = state.w37 ^ state.w42;
        state.w43 = state.w42 | state.w40;
        state.w43 = state.w29 | state.w43;
        state.w43 = state.w42 ^ state.w43;
        state.w43 = state.w44 | state.w43;
        state.w42 = state.w31 & state.w37;
        state.w45 = state.w42 & ~state.w40;
        state.w46 = state.w37 & ~state.w38;
        state.w47 = state.w46 ^ state.w47;
        state.w46 = state.w40 & state.w47;
        state.w46 = state.w29 | state.w46;
        state.w48 = state.w37 | state.w38;
        state.w49 = state.w48 ^ state.w49;
        state.w20 = state.w49 ^ state.w20;
        state.w41 = state.w20 ^ state.w41;
        state.w50 = state.w48 ^ state.w50;
        state.w50 = state.w50 & ~state.w29;
        state.w20 = state.w40 & ~state.w37;
        state.w49 = state.w37 ^ state.w38;
        state.w51 = state.w31 & state.w49;
        state.w51 = state.w34 ^ state.w51;
        state.w51 = state.w40 & ~state.w51;
        state.w51 = state.w42 ^ state.w51;
        state.w51 = state.w51 & ~state.w29;
        state.w51 = state.w45 ^ state.w51;
        state.w51 = state.w44 | state.w51;
        state.w51 = state.w41 ^ state.w51;
        // w52 takes the w51 result by XOR into its previous contents, so the new word depends both
        // on this call's network and on what w52 held before. Every later mask that uses w52 sees
        // this updated value.
        state.w52 = state.w51 ^ state.w52;
        state.w53 = state.w49 ^ state.w53;
        state.w53 = state.w53 ^ state.w40;
        state.w35 = state.w49 ^ state.w35;
        state.w35 = state.w35 & ~state.w40;
        state.w35 = state.w18 ^ state.w35;
        state.w33 = state.w35 ^ state.w33;
        state.w35 = state.w40 & state.w49;
        state.w35 = state.w18 ^ state.w35;
        state.w50 = state.w35 ^ state.w50;
        state.w35 = state.w31 & state.w49;
        state.w35 = state.w36 ^ state.w35;
        state.w35 = state.w35 | state.w40;
        state.w35 = state.w47 ^ state.w35;
        state.w46 = state.w35 ^ state.w46;
        state.w46 = state.w46 & ~state.w44;
        state.w46 = state.w33 ^ state.w46;
        state.w54 = state.w46 ^ state.w54;
        state.w46 = state.w31 & ~state.w49;
        state.w46 = state.w48 ^ state.w46;
        state.w46 = state.w46 | state.w40;
        state.w46 = state.w21 ^ state.w46;
        state.w46 = state.w46 & ~state.w29;
        state.w46 = state.w53 ^ state.w46;
        state.w43 = state.w46 ^ state.w43;
        // w55 is updated by XOR into its old contents and is read nowhere else in this method, so
        // the new value matters only to code that reads the state afterwards.
        state.w55 = state.w43 ^ state.w55;
        state.w56 = state.w49 ^ state.w56;
        state.w20 = state.w56 ^ state.w20;
        state.w20 = state.w29 | state.w20;
        state.w20 = state.w39 ^ state.w20;
        state.w20 = state.w20 | state.w44;
        state.w20 = state.w50 ^ state.w20;
        // w57 gets its only update here. The new word is used at once in the OR with w58 and later
        // as a mask in the w113 and w136 combinations.
        state.w57 = state.w20 ^ state.w57;
        state.w20 = state.w58 | state.w57;
        // A separate group starts from w59, w60 and w61 and lands in w62. The new w62 then masks
        // the old values of w63, w65, w68 and w70, each combined with a different further word.
        state.w59 = state.w60 | state.w59;
        state.w59 = state.w61 ^ state.w59;
        state.w62 = state.w59 ^ state.w62;
        state.w63 = state.w63 & state.w62;
        state.w63 = state.w64 ^ state.w63;
        // Operand order matters for AND NOT. This keeps the bits of w62 that the old w65 lacks,
        // not the reverse, and swapping the operands gives a different word.
        state.w65 = state.w62 & ~state.w65;
        state.w65 = state.w66 ^ state.w65;
        state.w65 = state.w65 & ~state.w67;
        state.w68 = state.w62 & ~state.w68;
        state.w68 = state.w69 ^ state.w68;
        state.w70 = state.w62 & ~state.w70;
        state.w70 = state.w71 ^ state.w70;
        state.w70 = state.w67 | state.w70;
        state.w70 = state.w63 ^ state.w70;
        // w72 absorbs the group result by XOR and becomes the operand that most of the next steps
        // pair with w79, w80, w23 and others. It is updated once more much later, after which
        // masks built from w72 change.
        state.w72 = state.w70 ^ state.w72;
        state.w70 = state.w72 | state.w6;
        state.w70 = state.w73 ^ state.w70;
        state.w70 = state.w23 & ~state.w70;
        state.w8 = state.w8 ^ state.w72;
        state.w73 = state.w72 & ~state.w74;
        state.w73 = state.w11 ^ state.w73;
        state.w63 = state.w73 & state.w23;
        state.w63 = state.w73 ^ state.w63;
        state.w63 = state.w75 & ~state.w63;
        state.w13 = state.w72 | state.w13;
        state.w13 = state.w9 ^ state.w13;
        state.w13 = state.w23 & state.w13;
        state.w12 = state.w12 & ~state.w72;
        state.w12 = state.w76 ^ state.w12;
        state.w12 = state.w23 & ~state.w12;
        state.w1 = state.w72 & ~state.w1;
        state.w1 = state.w74 ^ state.w1;
        state.w12 = state.w1 ^ state.w12;
        state.w77 = state.w77 & ~state.w72;
        state.w77 = state.w5 ^ state.w77;
        state.w70 = state.w77 ^ state.w70;
        state.w70 = state.w75 & state.w70;
        state.w11 = state.w11 & ~state.w72;
        state.w11 = state.w10 ^ state.w11;
        state.w11 = state.w23 & ~state.w11;
        state.w11 = state.w8 ^ state.w11;
        state.w70 = state.w11 ^ state.w70;
        state.w25 = state.w70 ^ state.w25;
        // w70, w11 and w77 all take w78 OR w25, because each is reshaped differently below. The w1
        // pair reduces to w25 AND NOT w78: w25 = 0b1100 and w78 = 0b0101 give an OR of 0b1101, and
        // XOR with w78 leaves 0b1000.
        state.w70 = state.w78 | state.w25;
        state.w11 = state.w78 | state.w25;
        state.w8 = state.w78 & ~state.w25;
        state.w77 = state.w78 | state.w25;
        state.w1 = state.w25 | state.w78;
        state.w1 = state.w78 ^ state.w1;
        state.w6 = state.w72 | state.w6;
        state.w6 = state.w4 ^ state.w6;
        state.w15 = state.w72 | state.w15;
        state.w15 = state.w74 ^ state.w15;
        state.w13 = state.w15 ^ state.w13;
        state.w15 = state.w79 & ~state.w72;
        state.w74 = state.w74 & ~state.w72;
        state.w74 = state.w16 ^ state.w74;
        // w16 = w72 OR w80 feeds both w4 and w76 before it is narrowed. ANDing it with NOT w80
        // leaves w72 AND NOT w80: for w72 = 0b1010 and w80 = 0b0110, 0b1110 narrows to 0b1000.
        state.w16 = state.w72 | state.w80;
        state.w4 = state.w79 & state.w16;
        state.w76 = state.w79 & state.w16;
        state.w16 = state.w16 & ~state.w80;
        state.w4 = state.w16 ^ state.w4;
        state.w4 = state.w2 & ~state.w4;
        state.w16 = state.w79 & ~state.w72;
        state.w73 = state.w79 & state.w72;
        state.w71 = state.w80 & ~state.w72;
        state.w76 = state.w71 ^ state.w76;
        state.w81 = state.w76 ^ state.w81;
        state.w81 = state.w82 & state.w81;
        state.w71 = state.w79 & state.w71;
        state.w71 = state.w80 ^ state.w71;
        state.w76 = state.w72 & state.w80;
        state.w73 = state.w76 ^ state.w73;
        state.w73 = state.w2 & ~state.w73;
        state.w73 = state.w71 ^ state.w73;
        state.w69 = state.w79 & state.w76;
        state.w69 = state.w2 & ~state.w69;
        state.w69 = state.w83 ^ state.w69;
        state.w81 = state.w69 ^ state.w81;
        state.w69 = state.w81 | state.w84;
        state.w81 = state.w84 & state.w81;
        state.w83 = state.w79 & ~state.w76;
        state.w83 = state.w2 & ~state.w83;
        state.w66 = state.w79 & ~state.w76;
        state.w66 = state.w72 ^ state.w66;
        state.w85 = state.w66 ^ state.w85;
        state.w85 = state.w82 & ~state.w85;
        state.w16 = state.w76 ^ state.w16;
        state.w66 = state.w2 & state.w16;
        state.w66 = state.w71 ^ state.w66;
        state.w66 = state.w82 & ~state.w66;
        state.w16 = state.w2 & state.w16;
        state.w76 = state.w80 & ~state.w76;
        state.w15 = state.w76 ^ state.w15;
        state.w16 = state.w15 ^ state.w16;
        state.w16 = state.w82 & ~state.w16;
        state.w16 = state.w73 ^ state.w16;
        state.w76 = state.w79 & ~state.w76;
        state.w76 = state.w72 ^ state.w76;
        state.w4 = state.w76 ^ state.w4;
        state.w85 = state.w4 ^ state.w85;
        state.w4 = state.w85 | state.w84;
        state.w4 = state.w16 ^ state.w4;
        // XORs in w62 from the separate group, so w4 now depends on both groups. The result masks
        // w77 at once and, in the w134 block later, many more values.
        state.w4 = state.w4 ^ state.w62;
        state.w77 = state.w4 & ~state.w77;
        state.w85 = state.w84 & state.w85;
        state.w85 = state.w16 ^ state.w85;
        // w19 gets its only update here. The w18, w20 and w34 steps near the top used its entry
        // value, while the w85, w152 and w24 steps below see this new word.
        state.w19 = state.w85 ^ state.w19;
        state.w85 = state.w1 & ~state.w19;
        state.w83 = state.w76 ^ state.w83;
        state.w66 = state.w83 ^ state.w66;
        state.w81 = state.w66 ^ state.w81;
        state.w86 = state.w81 ^ state.w86;
        state.w69 = state.w66 ^ state.w69;
        state.w87 = state.w69 ^ state.w87;
        // w69 becomes w87 OR w54, because keeping w87's bits outside w54 and then XORing w54 sets
        // every bit of w54. With w87 = 0b1100 and w54 = 0b1010, the first step gives 0b0100 and
        // the XOR gives 0b1110.
        state.w69 = state.w87 & ~state.w54;
        state.w69 = state.w54 ^ state.w69;
        state.w66 = state.w87 & state.w54;
        state.w7 = state.w72 | state.w7;
        state.w7 = state.w17 ^ state.w7;
        state.w7 = state.w23 & ~state.w7;
        state.w7 = state.w74 ^ state.w7;
        state.w63 = state.w7 ^ state.w63;
        state.w88 = state.w63 ^ state.w88;
        // w89 is read here with its entry value and ORed with w72. It then passes through w9, w23,
        // w14, w75 and w13, and the result updates w90, which is next paired with w91.
        state.w89 = state.w72 | state.w89;
        state.w89 = state.w9 ^ state.w89;
        state.w89 = state.w23 & ~state.w89;
        state.w89 = state.w14 ^ state.w89;
        state.w89 = state.w75 & ~state.w89;
        state.w89 = state.w13 ^ state.w89;
        state.w90 = state.w89 ^ state.w90;
        // Precomputes combinations of the new w90 with w91. Some coincide: w13 and w63 both hold
        // w91 AND NOT w90, and w81 reduces to w90 AND NOT w91, like w14, because ANDing w91 OR w90
        // with NOT w91 removes every bit of w91.
        state.w89 = state.w90 & state.w91;
        state.w13 = state.w91 & ~state.w89;
        state.w14 = state.w90 & ~state.w91;
        state.w9 = state.w14 & ~state.w57;
        state.w63 = state.w91 & ~state.w90;
        state.w7 = state.w57 & state.w63;
        state.w74 = state.w90 ^ state.w91;
        state.w17 = state.w91 | state.w90;
        state.w81 = state.w17 & ~state.w91;
        state.w10 = state.w72 | state.w10;
        state.w10 = state.w92 ^ state.w10;
        state.w10 = state.w10 & state.w23;
        state.w10 = state.w6 ^ state.w10;
        state.w10 = state.w10 & state.w75;
        state.w10 = state.w12 ^ state.w10;
        // w93 is updated by XOR, and the w109 pairings further down combine with this new value.
        state.w93 = state.w10 ^ state.w93;
        state.w94 = state.w62 & ~state.w94;
        state.w94 = state.w95 ^ state.w94;
        state.w94 = state.w67 | state.w94;
        state.w96 = state.w62 & state.w96;
        state.w96 = state.w97 ^ state.w96;
        state.w65 = state.w96 ^ state.w65;
        state.w98 = state.w65 ^ state.w98;
        // The earlier value of w65 is discarded. It now holds the updated w98 XOR w99 and feeds
        // w96 and, through it, w102.
        state.w65 = state.w98 ^ state.w99;
        state.w96 = state.w65 & state.w100;
        state.w96 = state.w101 ^ state.w96;
        state.w102 = state.w96 ^ state.w102;
        // w96, w101, w97 and w95 are built from w98, w75 and w99. The two w97 steps reduce to w96
        // AND w99 before the w100 mask, since x XOR (x AND NOT y) equals x AND y.
        state.w96 = state.w98 & ~state.w75;
        state.w101 = state.w75 | state.w96;
        state.w101 = state.w101 & ~state.w99;
        state.w97 = state.w96 & ~state.w99;
        state.w97 = state.w96 ^ state.w97;
        state.w97 = state.w97 & state.w100;
        state.w95 = state.w96 ^ state.w99;
        state.w95 = state.w100 & state.w95;
        state.w96 = state.w99 | state.w96;
        state.w10 = state.w98 ^ state.w75;
        state.w103 = state.w10 ^ state.w103;
        state.w12 = state.w98 & ~state.w99;
        state.w104 = state.w12 ^ state.w104;
        state.w104 = state.w104 & ~state.w105;
        state.w12 = state.w98 & ~state.w99;
        state.w12 = state.w10 ^ state.w12;
        state.w12 = state.w12 & state.w100;
        state.w12 = state.w101 ^ state.w12;
        state.w12 = state.w105 | state.w12;
        state.w101 = state.w98 | state.w75;
        state.w6 = state.w100 & ~state.w101;
        state.w6 = state.w65 ^ state.w6;
        state.w106 = state.w6 ^ state.w106;
        state.w101 = state.w99 | state.w101;
        state.w101 = state.w98 ^ state.w101;
        state.w6 = state.w75 & ~state.w98;
        state.w65 = state.w75 & ~state.w6;
        state.w65 = state.w99 | state.w65;
        state.w65 = state.w6 ^ state.w65;
        state.w65 = state.w100 & state.w65;
        state.w65 = state.w10 ^ state.w65;
        state.w107 = state.w65 ^ state.w107;
        state.w108 = state.w6 ^ state.w108;
        state.w108 = state.w108 & ~state.w105;
        state.w108 = state.w97 ^ state.w108;
        state.w108 = state.w23 & ~state.w108;
        state.w108 = state.w106 ^ state.w108;
        state.w109 = state.w108 ^ state.w109;
        // Derives masks from w109 and w93. w106 works out to w109 AND w93, the same as w65: with
        // w109 = 0b1100 and w93 = 0b1010, w108 is 0b0100 and w109 AND NOT w108 is 0b1000. In the
        // same way w76 equals w93 OR w109, like w92.
        state.w108 = state.w109 & ~state.w93;
        state.w106 = state.w109 & ~state.w108;
        state.w97 = state.w54 | state.w109;
        state.w65 = state.w109 & state.w93;
        state.w10 = state.w65 & state.w54;
        state.w92 = state.w93 | state.w109;
        state.w83 = state.w93 & ~state.w109;
        state.w76 = state.w83 | state.w109;
        state.w16 = state.w93 ^ state.w109;
        state.w73 = state.w54 | state.w16;
        state.w6 = state.w99 | state.w6;
        state.w95 = state.w6 ^ state.w95;
        state.w110 = state.w95 ^ state.w110;
        state.w110 = state.w23 & state.w110;
        state.w110 = state.w107 ^ state.w110;
        // w22 gets its one update here. Uses of w22 from this point, in the w152 and w24
        // combinations, read the new word rather than the entry value used near the top.
        state.w22 = state.w110 ^ state.w22;
        state.w110 = state.w98 & state.w75;
        state.w96 = state.w110 ^ state.w96;
        state.w96 = state.w100 | state.w96;
        state.w96 = state.w111 ^ state.w96;
        state.w112 = state.w96 ^ state.w112;
        state.w112 = state.w112 & state.w23;
        state.w112 = state.w102 ^ state.w112;
        state.w113 = state.w112 ^ state.w113;
        // Combinations of the new w113 with w58 and w57 follow. w107 and w111 both end up as w58
        // AND NOT w113 AND NOT w57, yet each is changed separately further down, so each slot
        // keeps its own copy.
        state.w112 = state.w113 | state.w58;
        state.w112 = state.w57 & ~state.w112;
        state.w102 = state.w113 | state.w57;
        state.w96 = state.w113 | state.w58;
        state.w111 = state.w58 & ~state.w113;
        state.w107 = state.w111 & ~state.w57;
        state.w111 = state.w111 & ~state.w57;
        state.w95 = state.w58 & ~state.w113;
        state.w110 = state.w110 & ~state.w99;
        state.w6 = state.w110 & state.w100;
        state.w6 = state.w103 ^ state.w6;
        state.w104 = state.w6 ^ state.w104;
        state.w104 = state.w23 & ~state.w104;
        state.w110 = state.w100 & ~state.w110;
        state.w110 = state.w101 ^ state.w110;
        state.w12 = state.w110 ^ state.w12;
        state.w104 = state.w12 ^ state.w104;
        state.w114 = state.w104 ^ state.w114;
        state.w104 = state.w114 & ~state.w54;
        state.w115 = state.w62 & ~state.w115;
        state.w115 = state.w116 ^ state.w115;
        state.w94 = state.w115 ^ state.w94;
        // w117 absorbs the result by XOR and becomes the common operand of the following block,
        // together with words such as w40, w118, w119, w121 to w125, w129 and w133. The results
        // reach w131, w132 and w134.
        state.w117 = state.w94 ^ state.w117;
        state.w94 = state.w40 & ~state.w117;
        state.w94 = state.w118 ^ state.w94;
        state.w94 = state.w94 & ~state.w119;
        state.w120 = state.w117 | state.w120;
        state.w120 = state.w121 ^ state.w120;
        state.w120 = state.w120 ^ state.w119;
        state.w115 = state.w122 & ~state.w117;
        state.w115 = state.w123 ^ state.w115;
        state.w116 = state.w117 | state.w121;
        state.w116 = state.w40 ^ state.w116;
        state.w124 = state.w116 ^ state.w124;
        state.w116 = state.w125 & ~state.w117;
        state.w116 = state.w122 ^ state.w116;
        state.w116 = state.w116 & state.w119;
        state.w12 = state.w117 | state.w125;
        state.w12 = state.w121 ^ state.w12;
        state.w12 = state.w119 | state.w12;
        state.w110 = state.w117 | state.w125;
        state.w101 = state.w123 ^ state.w117;
        state.w101 = state.w119 & ~state.w101;
        state.w101 = state.w110 ^ state.w101;
        state.w101 = state.w37 | state.w101;
        state.w110 = state.w40 & ~state.w117;
        state.w110 = state.w119 | state.w110;
        state.w6 = state.w118 & ~state.w117;
        state.w6 = state.w118 ^ state.w6;
        state.w126 = state.w6 ^ state.w126;
        state.w126 = state.w37 | state.w126;
        state.w94 = state.w6 ^ state.w94;
        state.w94 = state.w37 | state.w94;
        state.w116 = state.w6 ^ state.w116;
        state.w116 = state.w116 & ~state.w37;
        state.w116 = state.w117 ^ state.w116;
        state.w116 = state.w127 & ~state.w116;
        state.w128 = state.w6 ^ state.w128;
        state.w6 = state.w119 | state.w117;
        state.w101 = state.w6 ^ state.w101;
        state.w101 = state.w127 & ~state.w101;
        state.w6 = state.w123 & ~state.w117;
        state.w6 = state.w125 ^ state.w6;
        state.w6 = state.w6 & state.w119;
        state.w6 = state.w125 ^ state.w6;
        state.w6 = state.w37 | state.w6;
        state.w103 = state.w117 | state.w121;
        state.w118 = state.w118 & ~state.w117;
        state.w118 = state.w122 ^ state.w118;
        state.w130 = state.w118 ^ state.w130;
        state.w130 = state.w130 & ~state.w37;
        state.w130 = state.w120 ^ state.w130;
        state.w120 = state.w129 & ~state.w117;
        state.w120 = state.w40 ^ state.w120;
        state.w120 = state.w120 & state.w119;
        state.w120 = state.w103 ^ state.w120;
        state.w126 = state.w120 ^ state.w126;
        // w123's entry value, already used above for w115, w101 and w6, is now narrowed by w117
        // and XORed with w121. w121 and w110 then build on the result.
        state.w123 = state.w123 & ~state.w117;
        state.w123 = state.w121 ^ state.w123;
        state.w121 = state.w119 & ~state.w123;
        state.w121 = state.w115 ^ state.w121;
        state.w6 = state.w121 ^ state.w6;
        state.w101 = state.w6 ^ state.w101;
        state.w131 = state.w101 ^ state.w131;
        state.w110 = state.w123 ^ state.w110;
        state.w94 = state.w110 ^ state.w94;
        state.w116 = state.w94 ^ state.w116;
        state.w132 = state.w116 ^ state.w132;
        state.w133 = state.w117 | state.w133;
        state.w133 = state.w129 ^ state.w133;
        state.w12 = state.w133 ^ state.w12;
        state.w12 = state.w12 & ~state.w37;
        state.w12 = state.w128 ^ state.w12;
        state.w12 = state.w127 & ~state.w12;
        state.w12 = state.w126 ^ state.w12;
        // w134 takes the block result by XOR and is then paired with w25, w78, w4 and w109 to
        // build a large set of masks. Several of those masks are later narrowed by w153 and w149.
        state.w134 = state.w12 ^ state.w134;
        state.w12 = state.w25 | state.w134;
        state.w70 = state.w12 ^ state.w70;
        state.w77 = state.w70 ^ state.w77;
        state.w77 = state.w109 & ~state.w77;
        state.w12 = state.w78 | state.w12;
        state.w12 = state.w4 | state.w12;
        state.w76 = state.w134 & state.w76;
        state.w76 = state.w109 ^ state.w76;
        state.w126 = state.w78 | state.w134;
        state.w128 = state.w134 & state.w83;
        // w129 marks where w25 and w134 differ: w25 = 0b1100 and w134 = 0b1010 give 0b0110. It
        // feeds w116, w94, w110 and w123 here and w103 and w11 below, before its slot is reused in
        // the w136 block.
        state.w129 = state.w25 ^ state.w134;
        state.w116 = state.w4 | state.w129;
        state.w94 = state.w129 & ~state.w78;
        state.w94 = state.w25 ^ state.w94;
        state.w110 = state.w129 ^ state.w78;
        state.w123 = state.w129 & ~state.w78;
        state.w101 = state.w134 & state.w109;
        state.w101 = state.w54 | state.w101;
        state.w101 = state.w76 ^ state.w101;
        state.w76 = state.w25 & ~state.w134;
        state.w6 = state.w76 & ~state.w78;
        state.w6 = state.w6 & ~state.w4;
        state.w12 = state.w76 ^ state.w12;
        state.w12 = state.w109 & ~state.w12;
        state.w121 = state.w76 | state.w134;
        state.w115 = state.w121 ^ state.w78;
        state.w6 = state.w115 ^ state.w6;
        state.w76 = state.w76 & ~state.w4;
        state.w76 = state.w70 ^ state.w76;
        state.w76 = state.w109 & state.w76;
        state.w76 = state.w6 ^ state.w76;
        state.w6 = state.w134 & state.w25;
        state.w70 = state.w6 & ~state.w4;
        state.w70 = state.w94 ^ state.w70;
        state.w70 = state.w109 & ~state.w70;
        state.w115 = state.w6 & ~state.w78;
        state.w115 = state.w6 ^ state.w115;
        state.w116 = state.w115 ^ state.w116;
        state.w116 = state.w109 & ~state.w116;
        state.w115 = state.w115 & ~state.w4;
        state.w115 = state.w126 ^ state.w115;
        state.w70 = state.w115 ^ state.w70;
        state.w6 = state.w4 | state.w6;
        state.w6 = state.w110 ^ state.w6;
        state.w12 = state.w6 ^ state.w12;
        // w6 is reused as w16 XOR w134, with w16 still holding w93 XOR w109. This step has to come
        // before w16 is overwritten in the w54 combinations below.
        state.w6 = state.w16 ^ state.w134;
        state.w110 = state.w134 & ~state.w83;
        state.w110 = state.w65 ^ state.w110;
        state.w115 = state.w134 & state.w65;
        state.w73 = state.w115 ^ state.w73;
        state.w115 = state.w134 & ~state.w78;
        state.w11 = state.w134 ^ state.w11;
        state.w126 = state.w4 & ~state.w11;
        state.w126 = state.w94 ^ state.w126;
        state.w116 = state.w126 ^ state.w116;
        state.w126 = state.w134 & ~state.w16;
        state.w126 = state.w16 ^ state.w126;
        state.w92 = state.w134 & ~state.w92;
        state.w92 = state.w83 ^ state.w92;
        // w94 is reused as w134 AND NOT w25. w120 then follows as w134 AND NOT w94, which works
        // out to w134 AND w25.
        state.w94 = state.w134 & ~state.w25;
        state.w120 = state.w134 & ~state.w94;
        state.w103 = state.w78 | state.w120;
        state.w103 = state.w129 ^ state.w103;
        state.w103 = state.w103 & ~state.w4;
        state.w103 = state.w11 ^ state.w103;
        state.w77 = state.w103 ^ state.w77;
        state.w123 = state.w120 ^ state.w123;
        state.w115 = state.w120 ^ state.w115;
        state.w120 = state.w94 & ~state.w78;
        state.w120 = state.w94 ^ state.w120;
        state.w103 = state.w109 & ~state.w120;
        state.w11 = state.w78 | state.w94;
        state.w11 = state.w94 ^ state.w11;
        state.w11 = state.w4 & ~state.w11;
        state.w11 = state.w129 ^ state.w11;
        state.w103 = state.w11 ^ state.w103;
        state.w11 = state.w4 | state.w94;
        state.w11 = state.w115 ^ state.w11;
        state.w11 = state.w109 & state.w11;
        state.w11 = state.w120 ^ state.w11;
        state.w94 = state.w78 | state.w94;
        state.w94 = state.w121 ^ state.w94;
        state.w94 = state.w4 | state.w94;
        state.w94 = state.w123 ^ state.w94;
        state.w94 = state.w94 ^ state.w109;
        // Builds a second set of masks from w134, w54 and the w109 and w93 derived words. Many are
        // ORed with w54 before being combined, so the bits set in w54 are forced on in those
        // values.
        state.w123 = state.w134 & ~state.w108;
        state.w123 = state.w106 ^ state.w123;
        state.w121 = state.w54 | state.w123;
        state.w121 = state.w92 ^ state.w121;
        state.w123 = state.w54 | state.w123;
        state.w123 = state.w108 ^ state.w123;
        state.w92 = state.w134 & ~state.w109;
        state.w92 = state.w83 ^ state.w92;
        state.w92 = state.w54 | state.w92;
        state.w92 = state.w110 ^ state.w92;
        state.w106 = state.w134 & ~state.w106;
        state.w106 = state.w16 ^ state.w106;
        state.w106 = state.w54 | state.w106;
        state.w106 = state.w128 ^ state.w106;
        // w128 becomes w134 OR w109, because w109 is added back after the bits of w134 outside
        // w109 are kept. With w134 = 0b0011 and w109 = 0b0101, that is 0b0010 XOR 0b0101 = 0b0111.
        state.w128 = state.w134 & ~state.w109;
        state.w128 = state.w109 ^ state.w128;
        state.w16 = state.w128 & ~state.w54;
        state.w16 = state.w134 ^ state.w16;
        state.w128 = state.w54 | state.w128;
        state.w108 = state.w134 & state.w108;
        state.w108 = state.w109 ^ state.w108;
        state.w128 = state.w108 ^ state.w128;
        state.w110 = state.w54 | state.w108;
        state.w110 = state.w6 ^ state.w110;
        state.w83 = state.w134 & ~state.w109;
        state.w83 = state.w54 | state.w83;
        state.w83 = state.w126 ^ state.w83;
        state.w65 = state.w134 & state.w65;
        state.w65 = state.w93 ^ state.w65;
        state.w65 = state.w54 & state.w65;
        state.w65 = state.w6 ^ state.w65;
        // w135 mixes w133, w37, w124, w127 and w130 before being XORed into w136. The new w136 is
        // then paired with w58 and w113 in the block that follows.
        state.w135 = state.w133 ^ state.w135;
        state.w135 = state.w37 | state.w135;
        state.w135 = state.w124 ^ state.w135;
        state.w135 = state.w135 & state.w127;
        state.w135 = state.w130 ^ state.w135;
        state.w136 = state.w135 ^ state.w136;
        state.w135 = state.w136 & ~state.w58;
        state.w130 = state.w58 & ~state.w136;
        state.w124 = state.w130 & ~state.w113;
        state.w124 = state.w130 ^ state.w124;
        state.w124 = state.w124 & ~state.w57;
        state.w130 = state.w130 & ~state.w113;
        state.w130 = state.w135 ^ state.w130;
        state.w133 = state.w130 & ~state.w57;
        state.w130 = state.w130 & ~state.w57;
        // w6 holds w136 XOR w58 and stays unchanged until it is folded into w15 at the end of this
        // block. w126 takes its part outside w113 straight away.
        state.w6 = state.w136 ^ state.w58;
        state.w126 = state.w6 & ~state.w113;
        state.w120 = state.w136 & state.w58;
        state.w115 = state.w58 & ~state.w120;
        state.w102 = state.w115 ^ state.w102;
        state.w129 = state.w113 | state.w115;
        state.w129 = state.w135 ^ state.w129;
        state.w129 = state.w129 ^ state.w57;
        state.w96 = state.w115 ^ state.w96;
        state.w118 = state.w96 & ~state.w57;
        state.w130 = state.w96 ^ state.w130;
        state.w95 = state.w120 ^ state.w95;
        state.w107 = state.w95 ^ state.w107;
        state.w122 = state.w120 & ~state.w113;
        state.w122 = state.w122 & ~state.w57;
        state.w122 = state.w115 ^ state.w122;
        state.w115 = state.w113 | state.w120;
        // w15 = w58 OR w136 feeds several slots. Before w57 is XORed in, w64 reduces to w113 AND
        // NOT w15, since (a OR b) XOR b keeps only the bits of a outside b.
        state.w15 = state.w58 | state.w136;
        state.w71 = state.w15 & ~state.w113;
        state.w64 = state.w113 | state.w15;
        state.w64 = state.w15 ^ state.w64;
        state.w64 = state.w64 ^ state.w57;
        state.w59 = state.w113 | state.w15;
        state.w59 = state.w135 ^ state.w59;
        state.w20 = state.w59 ^ state.w20;
        state.w59 = state.w15 & ~state.w113;
        state.w59 = state.w120 ^ state.w59;
        state.w59 = state.w59 & ~state.w57;
        state.w135 = state.w15 & ~state.w58;
        state.w133 = state.w135 ^ state.w133;
        state.w126 = state.w135 ^ state.w126;
        state.w111 = state.w126 ^ state.w111;
        state.w126 = state.w57 & ~state.w126;
        state.w126 = state.w96 ^ state.w126;
        state.w96 = state.w113 | state.w135;
        state.w96 = state.w120 ^ state.w96;
        state.w118 = state.w96 ^ state.w118;
        state.w71 = state.w135 ^ state.w71;
        state.w71 = state.w57 | state.w71;
        state.w71 = state.w95 ^ state.w71;
        state.w15 = state.w113 | state.w15;
        state.w15 = state.w6 ^ state.w15;
        state.w59 = state.w15 ^ state.w59;
        // w137 and w138 are read here with their entry values. Both are reused as scratch soon
        // after, so this step has to stay ahead of those writes. The result replaces w62 and flows
        // through w67 into w139.
        state.w62 = state.w137 & state.w62;
        state.w62 = state.w138 ^ state.w62;
        state.w67 = state.w62 | state.w67;
        state.w67 = state.w68 ^ state.w67;
        state.w139 = state.w67 ^ state.w139;
        // The new w139 drives this block together with w30, w29, w31, w32 and w140. w67, w68, w27
        // and w26 are reused as scratch, and the outcome collects in w26, w137, w6 and w68.
        state.w67 = state.w30 & state.w139;
        state.w68 = state.w30 & ~state.w67;
        state.w68 = state.w29 | state.w68;
        state.w68 = state.w31 & state.w68;
        state.w27 = state.w67 ^ state.w27;
        state.w27 = state.w31 & ~state.w27;
        state.w26 = state.w27 ^ state.w26;
        state.w26 = state.w140 | state.w26;
        state.w27 = state.w67 & ~state.w29;
        state.w27 = state.w67 ^ state.w27;
        state.w67 = state.w31 & state.w27;
        state.w27 = state.w31 & ~state.w27;
        state.w62 = state.w139 ^ state.w30;
        // w138 and w137 both take w29 OR w62. w137 then drops the bits of w62 and becomes w29 AND
        // NOT w62, while w138 keeps the full OR for the w145 step below.
        state.w138 = state.w29 | state.w62;
        state.w137 = state.w29 | state.w62;
        state.w137 = state.w62 ^ state.w137;
        state.w137 = state.w31 & ~state.w137;
        state.w15 = state.w62 & ~state.w29;
        state.w15 = state.w62 ^ state.w15;
        state.w67 = state.w15 ^ state.w67;
        state.w68 = state.w15 ^ state.w68;
        state.w28 = state.w62 ^ state.w28;
        state.w137 = state.w28 ^ state.w137;
        state.w137 = state.w32 | state.w137;
        state.w137 = state.w68 ^ state.w137;
        state.w137 = state.w140 | state.w137;
        state.w68 = state.w31 & state.w28;
        state.w28 = state.w28 & ~state.w31;
        state.w62 = state.w29 | state.w62;
        state.w62 = state.w139 ^ state.w62;
        state.w15 = state.w139 & ~state.w30;
        state.w15 = state.w15 ^ state.w29;
        state.w28 = state.w15 ^ state.w28;
        state.w6 = state.w29 | state.w139;
        state.w6 = state.w31 & ~state.w6;
        state.w6 = state.w62 ^ state.w6;
        state.w6 = state.w6 & ~state.w32;
        state.w62 = state.w139 | state.w30;
        state.w95 = state.w31 & state.w62;
        state.w95 = state.w15 ^ state.w95;
        state.w6 = state.w95 ^ state.w6;
        state.w62 = state.w62 & ~state.w30;
        state.w68 = state.w62 ^ state.w68;
        state.w68 = state.w32 | state.w68;
        state.w68 = state.w67 ^ state.w68;
        state.w68 = state.w140 & state.w68;
        // w141, w144, w147 and w150 follow one pattern. Each is combined with w139, XORed with its
        // partner (w142, w145, w148, w151) and then XORed into w143, w146, w149 or w152; w150 uses
        // AND NOT where the others use OR.
        state.w141 = state.w139 | state.w141;
        state.w141 = state.w142 ^ state.w141;
        // w143 is combined with w88, w132 and earlier masks. w86 gates several of those results,
        // which finally update w40, w105, w80 and, after XOR with w30, w115.
        state.w143 = state.w141 ^ state.w143;
        state.w141 = state.w132 | state.w143;
        state.w111 = state.w143 & ~state.w111;
        state.w111 = state.w130 ^ state.w111;
        state.w102 = state.w143 & state.w102;
        state.w102 = state.w124 ^ state.w102;
        state.w102 = state.w102 | state.w86;
        state.w124 = state.w143 & ~state.w88;
        state.w130 = state.w88 | state.w124;
        state.w112 = state.w143 & ~state.w112;
        state.w112 = state.w118 ^ state.w112;
        state.w115 = state.w143 & ~state.w115;
        state.w115 = state.w133 ^ state.w115;
        state.w115 = state.w86 | state.w115;
        state.w133 = state.w88 | state.w143;
        state.w122 = state.w143 & state.w122;
        state.w122 = state.w129 ^ state.w122;
        state.w102 = state.w122 ^ state.w102;
        // w40 gets its only update here. Every earlier use of w40 saw the entry value, while the
        // w37 combinations near the end read this new word.
        state.w40 = state.w102 ^ state.w40;
        state.w59 = state.w143 & ~state.w59;
        state.w59 = state.w126 ^ state.w59;
        state.w115 = state.w59 ^ state.w115;
        state.w115 = state.w115 ^ state.w30;
        state.w59 = state.w143 & state.w88;
        state.w126 = state.w88 & ~state.w143;
        state.w102 = state.w132 & ~state.w126;
        state.w122 = state.w88 & ~state.w126;
        state.w20 = state.w143 & state.w20;
        state.w20 = state.w64 ^ state.w20;
        state.w20 = state.w86 | state.w20;
        state.w20 = state.w112 ^ state.w20;
        state.w105 = state.w20 ^ state.w105;
        state.w107 = state.w143 & state.w107;
        state.w107 = state.w71 ^ state.w107;
        state.w107 = state.w107 & ~state.w86;
        state.w107 = state.w111 ^ state.w107;
        // w80 gets its only update and is paired at once with the coming w127 and w82 values.
        // Earlier masks built from w80 with w72 and w79 used the entry value.
        state.w80 = state.w107 ^ state.w80;
        state.w107 = state.w143 ^ state.w88;
        // Same pattern as w141, landing in w146. The new w146 later gates the w118, w150 and w64
        // results.
        state.w144 = state.w139 | state.w144;
        state.w144 = state.w145 ^ state.w144;
        state.w146 = state.w144 ^ state.w146;
        state.w144 = state.w139 & ~state.w29;
        state.w144 = state.w30 ^ state.w144;
        state.w27 = state.w144 ^ state.w27;
        state.w144 = state.w29 | state.w139;
        state.w144 = state.w139 ^ state.w144;
        state.w145 = state.w31 & ~state.w144;
        state.w145 = state.w138 ^ state.w145;
        state.w145 = state.w32 | state.w145;
        state.w147 = state.w139 | state.w147;
        state.w147 = state.w148 ^ state.w147;
        state.w149 = state.w147 ^ state.w149;
        state.w101 = state.w149 & state.w101;
        state.w101 = state.w123 ^ state.w101;
        state.w101 = state.w87 & state.w101;
        state.w73 = state.w149 & state.w73;
        state.w73 = state.w106 ^ state.w73;
        state.w73 = state.w73 | state.w87;
        state.w108 = state.w149 & state.w108;
        state.w108 = state.w10 ^ state.w108;
        state.w108 = state.w87 | state.w108;
        state.w83 = state.w149 & state.w83;
        state.w83 = state.w121 ^ state.w83;
        state.w83 = state.w83 & ~state.w87;
        state.w128 = state.w149 & state.w128;
        state.w128 = state.w92 ^ state.w128;
        state.w108 = state.w128 ^ state.w108;
        state.w38 = state.w108 ^ state.w38;
        state.w16 = state.w149 & ~state.w16;
        state.w16 = state.w110 ^ state.w16;
        state.w73 = state.w16 ^ state.w73;
        // w127 is updated by XOR, then combined with w80. w73 works out to w80 AND w127, because
        // XORing w80 back onto its bits outside w127 leaves only the shared bits: w80 = 0b0110 and
        // w127 = 0b0011 give 0b0100, then 0b0010.
        state.w127 = state.w73 ^ state.w127;
        state.w73 = state.w80 & ~state.w127;
        state.w73 = state.w80 ^ state.w73;
        state.w110 = state.w127 | state.w80;
        state.w108 = state.w80 ^ state.w127;
        state.w128 = state.w80 & ~state.w127;
        state.w101 = state.w16 ^ state.w101;
        state.w100 = state.w101 ^ state.w100;
        state.w97 = state.w149 & state.w97;
        state.w97 = state.w65 ^ state.w97;
        state.w83 = state.w97 ^ state.w83;
        state.w82 = state.w83 ^ state.w82;
        state.w83 = state.w80 | state.w82;
        state.w97 = state.w80 & ~state.w82;
        state.w150 = state.w150 & ~state.w139;
        state.w150 = state.w151 ^ state.w150;
        // w152 absorbs its result and is paired with the updated w19, w131 and w22. w10 reduces to
        // w152 AND w19, because w121 is w152 AND NOT w19 and removing it from w152 leaves the
        // shared bits.
        state.w152 = state.w150 ^ state.w152;
        state.w150 = state.w131 & state.w152;
        state.w151 = state.w19 ^ state.w152;
        state.w65 = state.w131 & state.w151;
        state.w101 = state.w19 & ~state.w152;
        state.w16 = state.w152 | state.w101;
        state.w92 = state.w19 | state.w152;
        state.w121 = state.w152 & ~state.w19;
        state.w10 = state.w152 & ~state.w121;
        state.w106 = state.w22 & ~state.w121;
        state.w123 = state.w139 & ~state.w29;
        state.w147 = state.w123 & ~state.w31;
        state.w147 = state.w32 | state.w147;
        state.w147 = state.w28 ^ state.w147;
        state.w26 = state.w147 ^ state.w26;
        // w153 absorbs the w26 result and narrows the earlier w11, w76, w116 and w70 masks. Their
        // outcomes update w98, w72 and w117 and feed the w105, w100, w115, w80 and w127
        // combinations.
        state.w153 = state.w26 ^ state.w153;
        state.w11 = state.w153 & ~state.w11;
        state.w11 = state.w103 ^ state.w11;
        state.w98 = state.w11 ^ state.w98;
        state.w11 = state.w98 & ~state.w105;
        state.w103 = state.w100 | state.w98;
        state.w26 = state.w98 & state.w105;
        state.w76 = state.w153 & ~state.w76;
        state.w76 = state.w77 ^ state.w76;
        // After w139 is XORed in, the result is ANDed with w115 into w77, whose previous value was
        // consumed one step earlier.
        state.w76 = state.w76 ^ state.w139;
        state.w77 = state.w76 & state.w115;
        state.w116 = state.w153 & ~state.w116;
        state.w116 = state.w94 ^ state.w116;
        state.w72 = state.w116 ^ state.w72;
        state.w116 = state.w72 & ~state.w80;
        state.w94 = state.w80 | state.w72;
        state.w70 = state.w153 & state.w70;
        state.w70 = state.w12 ^ state.w70;
        state.w117 = state.w70 ^ state.w117;
        state.w70 = state.w117 & ~state.w127;
        state.w12 = state.w127 | state.w117;
        state.w123 = state.w31 & state.w123;
        state.w123 = state.w144 ^ state.w123;
        state.w123 = state.w32 | state.w123;
        state.w123 = state.w27 ^ state.w123;
        state.w68 = state.w123 ^ state.w68;
        // w24 gets its one update here. The w20 step near the top read its entry value, and the
        // long block that follows pairs this new word with w19, w152, w131, w78, w25 and w22.
        state.w24 = state.w68 ^ state.w24;
        state.w68 = state.w24 & ~state.w92;
        state.w68 = state.w131 & state.w68;
        state.w27 = state.w24 & ~state.w152;
        state.w27 = state.w131 | state.w27;
        state.w92 = state.w92 ^ state.w24;
        state.w68 = state.w92 ^ state.w68;
        state.w144 = state.w24 & state.w19;
        state.w144 = state.w152 ^ state.w144;
        state.w144 = state.w131 & state.w144;
        state.w147 = state.w24 & ~state.w121;
        state.w147 = state.w101 ^ state.w147;
        state.w28 = state.w131 & state.w147;
        state.w28 = state.w10 ^ state.w28;
        state.w148 = state.w24 & state.w16;
        state.w148 = state.w19 ^ state.w148;
        state.w150 = state.w148 ^ state.w150;
        state.w150 = state.w22 & state.w150;
        // w148 and w138 share one OR chain. w148 first holds w78 OR w24 and w138 adds w25; w148
        // then becomes (w25 OR w78) AND NOT w24 after its XOR with w24.
        state.w148 = state.w78 | state.w24;
        state.w138 = state.w25 | state.w148;
        state.w148 = state.w25 | state.w148;
        state.w148 = state.w24 ^ state.w148;
        state.w111 = state.w24 & ~state.w19;
        state.w111 = state.w151 ^ state.w111;
        state.w71 = state.w131 & state.w111;
        state.w111 = state.w111 & ~state.w131;
        state.w20 = state.w24 & ~state.w10;
        state.w20 = state.w152 ^ state.w20;
        state.w112 = state.w24 & state.w78;
        state.w64 = state.w112 & ~state.w19;
        state.w64 = state.w1 ^ state.w64;
        state.w64 = state.w64 & ~state.w52;
        state.w129 = state.w112 & ~state.w25;
        state.w118 = state.w112 ^ state.w25;
        state.w118 = state.w118 | state.w19;
        state.w118 = state.w112 ^ state.w118;
        state.w118 = state.w52 | state.w118;
        state.w142 = state.w24 & ~state.w121;
        state.w142 = state.w121 ^ state.w142;
        state.w142 = state.w142 & ~state.w131;
        state.w142 = state.w147 ^ state.w142;
        state.w106 = state.w142 ^ state.w106;
        state.w142 = state.w78 ^ state.w24;
        state.w138 = state.w142 ^ state.w138;
        state.w147 = state.w19 & state.w138;
        state.w147 = state.w52 | state.w147;
        state.w138 = state.w19 & ~state.w138;
        state.w67 = state.w25 | state.w142;
        state.w62 = state.w67 | state.w19;
        state.w62 = state.w148 ^ state.w62;
        state.w118 = state.w62 ^ state.w118;
        state.w118 = state.w146 & state.w118;
        state.w67 = state.w67 & ~state.w19;
        state.w62 = state.w24 & ~state.w78;
        state.w85 = state.w62 ^ state.w85;
        state.w85 = state.w85 & ~state.w52;
        state.w148 = state.w62 ^ state.w25;
        state.w62 = state.w24 & ~state.w62;
        state.w62 = state.w25 | state.w62;
        state.w62 = state.w112 ^ state.w62;
        state.w62 = state.w19 & ~state.w62;
        state.w62 = state.w142 ^ state.w62;
        state.w95 = state.w24 & state.w121;
        state.w95 = state.w121 ^ state.w95;
        state.w95 = state.w131 & ~state.w95;
        state.w95 = state.w92 ^ state.w95;
        state.w150 = state.w95 ^ state.w150;
        state.w95 = state.w24 & ~state.w19;
        state.w95 = state.w152 ^ state.w95;
        state.w111 = state.w95 ^ state.w111;
        state.w111 = state.w22 & ~state.w111;
        state.w92 = state.w131 & ~state.w95;
        state.w92 = state.w20 ^ state.w92;
        state.w92 = state.w22 & state.w92;
        state.w20 = state.w24 & ~state.w151;
        state.w20 = state.w151 ^ state.w20;
        state.w65 = state.w20 ^ state.w65;
        state.w65 = state.w22 & ~state.w65;
        state.w65 = state.w28 ^ state.w65;
        state.w65 = state.w90 | state.w65;
        state.w20 = state.w131 & ~state.w20;
        state.w28 = state.w24 & ~state.w101;
        state.w28 = state.w151 ^ state.w28;
        state.w28 = state.w131 | state.w28;
        state.w28 = state.w95 ^ state.w28;
        state.w92 = state.w28 ^ state.w92;
        state.w65 = state.w92 ^ state.w65;
        // w23 gets its second update, and the next step masks w103 with this new word. Every
        // earlier mask taken from w23 used the value set near the top.
        state.w23 = state.w65 ^ state.w23;
        state.w103 = state.w23 & state.w103;
        state.w65 = state.w24 & ~state.w19;
        state.w65 = state.w10 ^ state.w65;
        state.w10 = state.w131 & ~state.w65;
        state.w10 = state.w65 ^ state.w10;
        state.w65 = state.w24 & state.w152;
        state.w65 = state.w151 ^ state.w65;
        state.w151 = state.w131 & state.w65;
        state.w151 = state.w19 ^ state.w151;
        state.w151 = state.w22 & state.w151;
        state.w151 = state.w144 ^ state.w151;
        state.w151 = state.w90 | state.w151;
        state.w27 = state.w65 ^ state.w27;
        state.w111 = state.w27 ^ state.w111;
        state.w151 = state.w111 ^ state.w151;
        // w79 is updated and combined with w72, w80 and w82. w111 works out to w72 AND w79: w72 =
        // 0b1100 and w79 = 0b1010 give w151 = 0b0100, and w72 AND NOT w151 is 0b1000.
        state.w79 = state.w151 ^ state.w79;
        state.w151 = state.w72 & ~state.w79;
        state.w111 = state.w72 & ~state.w151;
        state.w94 = state.w151 ^ state.w94;
        state.w94 = state.w94 & ~state.w82;
        state.w94 = state.w79 ^ state.w94;
        state.w27 = state.w80 | state.w151;
        state.w27 = state.w72 ^ state.w27;
        state.w27 = state.w82 | state.w27;
        state.w65 = state.w80 | state.w151;
        state.w144 = state.w151 & ~state.w80;
        state.w92 = state.w79 & ~state.w72;
        state.w28 = state.w80 | state.w92;
        state.w95 = state.w80 | state.w92;
        state.w95 = state.w111 ^ state.w95;
        state.w111 = state.w72 | state.w92;
        state.w28 = state.w111 ^ state.w28;
        state.w28 = state.w82 | state.w28;
        state.w111 = state.w111 & ~state.w80;
        state.w111 = state.w79 ^ state.w111;
        state.w28 = state.w111 ^ state.w28;
        state.w92 = state.w92 & ~state.w80;
        state.w92 = state.w151 ^ state.w92;
        state.w97 = state.w92 ^ state.w97;
        state.w92 = state.w72 | state.w79;
        state.w116 = state.w92 ^ state.w116;
        state.w92 = state.w82 & ~state.w116;
        state.w92 = state.w79 ^ state.w92;
        state.w27 = state.w116 ^ state.w27;
        state.w116 = state.w79 ^ state.w80;
        state.w151 = state.w116 | state.w82;
        state.w151 = state.w144 ^ state.w151;
        state.w116 = state.w116 | state.w82;
        state.w116 = state.w95 ^ state.w116;
        state.w95 = state.w79 ^ state.w72;
        state.w65 = state.w95 ^ state.w65;
        state.w83 = state.w65 ^ state.w83;
        state.w65 = state.w24 & state.w16;
        state.w20 = state.w65 ^ state.w20;
        state.w20 = state.w22 & state.w20;
        state.w20 = state.w68 ^ state.w20;
        state.w20 = state.w20 & ~state.w90;
        state.w20 = state.w106 ^ state.w20;
        // w37 gets its second update and is combined with the updated w38 and w40. w20 and w106
        // both get w37 AND NOT w38, while w68, w65 and w111 all get w37 AND w38; none of these
        // copies changes again in this method.
        state.w37 = state.w20 ^ state.w37;
        state.w20 = state.w37 & ~state.w38;
        state.w106 = state.w37 & ~state.w38;
        state.w68 = state.w37 & state.w38;
        state.w65 = state.w37 & state.w38;
        state.w95 = state.w37 & state.w40;
        state.w144 = state.w38 ^ state.w37;
        state.w144 = state.w40 & state.w144;
        state.w111 = state.w37 & state.w38;
        state.w16 = state.w24 & state.w16;
        state.w16 = state.w101 ^ state.w16;
        state.w71 = state.w16 ^ state.w71;
        state.w71 = state.w22 & ~state.w71;
        state.w71 = state.w10 ^ state.w71;
        state.w71 = state.w71 & ~state.w90;
        state.w71 = state.w150 ^ state.w71;
        // w154 takes the w71 result by XOR and is read nowhere else in this method, so, like w55,
        // it matters only to code that reads the state afterwards.
        state.w154 = state.w71 ^ state.w154;
        // w71 = w78 AND NOT w24, so w150 = w71 OR w24 equals w78 OR w24. With w78 = 0b0110 and w24
        // = 0b0011, that is 0b0100 OR 0b0011 = 0b0111.
        state.w71 = state.w78 & ~state.w24;
        state.w150 = state.w71 | state.w24;
        state.w10 = state.w150 & ~state.w25;
        state.w10 = state.w78 ^ state.w10;
        state.w67 = state.w10 ^ state.w67;
        state.w147 = state.w67 ^ state.w147;
        state.w118 = state.w147 ^ state.w118;
        // w29 is XORed in before w118 is paired with w115. w147 and w16 both receive w115 OR w118,
        // and w67 and w101 both receive w118 AND NOT w115.
        state.w118 = state.w118 ^ state.w29;
        state.w147 = state.w115 | state.w118;
        state.w67 = state.w118 & ~state.w115;
        state.w16 = state.w115 | state.w118;
        state.w101 = state.w118 & ~state.w115;
        state.w138 = state.w10 ^ state.w138;
        state.w150 = state.w150 & ~state.w25;
        state.w150 = state.w150 & ~state.w19;
        state.w150 = state.w129 ^ state.w150;
        state.w150 = state.w146 & ~state.w150;
        state.w8 = state.w71 ^ state.w8;
        state.w8 = state.w8 | state.w19;
        state.w8 = state.w25 ^ state.w8;
        state.w8 = state.w52 | state.w8;
        state.w129 = state.w25 | state.w71;
        state.w129 = state.w78 ^ state.w129;
        state.w121 = state.w19 & state.w129;
        state.w121 = state.w148 ^ state.w121;
        state.w121 = state.w121 & ~state.w52;
        state.w121 = state.w62 ^ state.w121;
        state.w129 = state.w129 & ~state.w19;
        state.w129 = state.w142 ^ state.w129;
        state.w8 = state.w129 ^ state.w8;
        state.w129 = state.w71 & ~state.w25;
        state.w129 = state.w71 ^ state.w129;
        state.w129 = state.w19 & state.w129;
        state.w129 = state.w1 ^ state.w129;
        state.w64 = state.w129 ^ state.w64;
        state.w64 = state.w146 & ~state.w64;
        state.w64 = state.w121 ^ state.w64;
        // w99 is updated by XOR and combined with w100 one last time. w64 and w129 both take w99
        // AND NOT w100, w1 and w62 both take w99 AND w100, and w121 takes their XOR.
        state.w99 = state.w64 ^ state.w99;
        state.w64 = state.w99 & ~state.w100;
        state.w121 = state.w100 ^ state.w99;
        state.w129 = state.w99 & ~state.w100;
        state.w1 = state.w99 & state.w100;
        state.w62 = state.w99 & state.w100;
        // Last step: w15 is built from w25, w71 and w142 as the steps above left them. Nothing is
        // reset on return, so each field keeps the last value written to it, and the next call
        // starts from those words.
        state.w15 = state.w25 | state.w71;
        state.w15 = state.w142 ^ state.w15;
    }

}
