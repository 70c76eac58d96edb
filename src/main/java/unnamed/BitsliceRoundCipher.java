/*
 * Updates a shared CipherState in place: each call to process runs one fixed, straight-line
 * sequence of AND, OR, XOR and AND-NOT steps over its numbered word fields. The class keeps one
 * CipherState reference from construction. Every call reads words left by earlier code and leaves
 * new values for whatever reads the state next, so the result depends on what the state held
 * before the call. The operators act on each bit position separately, so every bit lane of the
 * words computes the same Boolean function at once. Some words take in a computed term by XOR,
 * which carries their old contents forward; many others are overwritten before their previous
 * content is read.
 */
package unnamed;

/**
 * Has no state of its own besides the CipherState reference, so two instances built on the same
 * state read and write the same words.
 */
final class BitsliceRoundCipher implements BlockTransform {

    /**
     * Holds a reference, not a copy: every assignment in process writes into this object, so any
     * other holder of the same CipherState sees the changes.
     */
    private CipherState state;

    /**
     * Only this constructor assigns the state; code outside the class goes through the
     * two-argument form.
     */
    private BitsliceRoundCipher(final CipherState state) {
        this.state = state;
    }

    /**
     * Passes only the state reference on to the private constructor; the byte argument is not
     * stored.
     */
    BitsliceRoundCipher(final CipherState state, byte unused) {
        this(state);
    }

    // Boolean network over the shared bit-sliced state words; the buffers are not touched here.
    @Override
    public final void processBlock(byte[] input, byte[] output) {

        // The opening chain builds a term from w34, w139, w105 and w69, then adds it by XOR into
        // w64 and then into w45. It reads w34 before w34 is updated further down, so moving this
        // block below that update would change the result.
        state.w67 = state.w67 & ~state.w34;
        state.w67 = state.w139 ^ state.w67;
        state.w67 = state.w105 | state.w67;
        state.w67 = state.w69 ^ state.w67;
        state.w64 = state.w67 ^ state.w64;
        state.w45 = state.w64 ^ state.w45;
        // Same pattern: w114 is rebuilt from w2, w94, w34 and w152, mixed into w96, masked by w10,
        // combined with w141 and added into w43 by XOR. w2, w94, w152, w141 and w10 are all
        // rewritten later in the method, so this block must see their incoming values.
        state.w114 = state.w2 | state.w114;
        state.w114 = state.w94 ^ state.w114;
        state.w114 = state.w114 | state.w34;
        state.w114 = state.w152 ^ state.w114;
        state.w96 = state.w114 ^ state.w96;
        state.w96 = state.w10 & state.w96;
        state.w96 = state.w141 ^ state.w96;
        state.w43 = state.w96 ^ state.w43;
        // w30 takes in w116 ^ w78 here. Until w30 is updated again after w164 is formed, every
        // read of w30 sees this mixed value. w78 holds the intermediate XOR only until the next
        // line reuses it.
        state.w78 = state.w116 ^ state.w78;
        state.w30 = state.w78 ^ state.w30;
        // The following lines form many AND and AND-NOT products of w30, w0, w62 and w54. Bit
        // example: with w30=1, w0=1, w62=1, w54=0 in a lane, w78 becomes 1, w116 0, w96 1, w141 0
        // and w114 0.
        state.w78 = state.w30 & state.w0;
        state.w116 = state.w62 & ~state.w78;
        state.w96 = state.w62 & state.w78;
        state.w141 = state.w62 & state.w78;
        state.w141 = state.w54 & ~state.w141;
        state.w114 = state.w54 & state.w78;
        // w152 = w0 & ~w78. The same product w62 & ~w152 is then written into w94, w64, w67 and
        // finally w152 itself, and each copy is combined differently (w64 with w30, w67 with w78
        // and w54). w152 must be overwritten last because the earlier copies read its previous
        // value.
        state.w152 = state.w0 & ~state.w78;
        state.w94 = state.w62 & ~state.w152;
        state.w64 = state.w62 & ~state.w152;
        state.w64 = state.w30 ^ state.w64;
        state.w67 = state.w62 & ~state.w152;
        state.w67 = state.w78 ^ state.w67;
        state.w67 = state.w67 | state.w54;
        state.w152 = state.w62 & ~state.w152;
        // w69 and w139 are built from w30 with w160, w163, w108, w38 and w6. The first w69 value
        // must be complete before it is XORed into w139; only after that is w69 restarted from
        // w160 & ~w30.
        state.w69 = state.w30 | state.w160;
        state.w69 = state.w163 ^ state.w69;
        state.w69 = state.w69 ^ state.w38;
        state.w139 = state.w108 & ~state.w30;
        state.w139 = state.w139 & state.w38;
        state.w139 = state.w163 ^ state.w139;
        state.w139 = state.w139 & ~state.w6;
        state.w139 = state.w69 ^ state.w139;
        state.w69 = state.w160 & ~state.w30;
        state.w69 = state.w59 ^ state.w69;
        state.w69 = state.w69 & state.w38;
        // w97 = w30 | w0. The next pair uses the identity a ^ (b & ~a) = a | b, so w87 becomes w97
        // | w62 and is then masked to w54 & ~(w97 | w62). Lane example: w97=0, w62=1, w54=1 gives
        // w87=0.
        state.w97 = state.w30 | state.w0;
        state.w87 = state.w62 & ~state.w97;
        state.w87 = state.w97 ^ state.w87;
        state.w87 = state.w54 & ~state.w87;
        // w111 = w30 ^ (w62 & w97) is first XORed into w114 and then replaced by w54 & w111, so
        // the unmasked value survives only inside w114.
        state.w111 = state.w62 & state.w97;
        state.w111 = state.w30 ^ state.w111;
        state.w114 = state.w111 ^ state.w114;
        state.w114 = state.w38 | state.w114;
        state.w111 = state.w54 & state.w111;
        // w97 is overwritten with w116 ^ w54 only after w162 and w116 have read it; a later step
        // recomputes w97 as w30 ^ w0.
        state.w162 = state.w97 | state.w54;
        state.w116 = state.w97 ^ state.w116;
        state.w97 = state.w116 ^ state.w54;
        // w18 = w30 & ~w0 is the starting product for several terms. w152 gets it by XOR, is
        // masked by ~w54 and then takes in w153; w130, w96, w116 and finally w18 itself each
        // combine it with different fields.
        state.w18 = state.w30 & ~state.w0;
        state.w152 = state.w18 ^ state.w152;
        state.w152 = state.w152 & ~state.w54;
        state.w152 = state.w153 ^ state.w152;
        state.w130 = state.w18 ^ state.w62;
        state.w111 = state.w130 ^ state.w111;
        state.w130 = state.w18 & ~state.w54;
        state.w130 = state.w116 ^ state.w130;
        state.w130 = state.w38 | state.w130;
        state.w96 = state.w18 ^ state.w96;
        state.w116 = state.w62 & state.w18;
        state.w116 = state.w78 ^ state.w116;
        state.w116 = state.w54 & ~state.w116;
        state.w116 = state.w96 ^ state.w116;
        state.w116 = state.w116 & ~state.w38;
        state.w116 = state.w97 ^ state.w116;
        state.w18 = state.w62 & state.w18;
        // w97 now holds w30 ^ w0. w18 becomes that value XOR w62 & w18. w96 and w99 are rebuilt
        // from w62 and w97 with w78 added, which replaces the earlier w96.
        state.w97 = state.w30 ^ state.w0;
        state.w18 = state.w97 ^ state.w18;
        state.w67 = state.w18 ^ state.w67;
        state.w67 = state.w67 & ~state.w38;
        state.w96 = state.w62 & state.w97;
        state.w96 = state.w78 ^ state.w96;
        state.w99 = state.w62 & ~state.w97;
        state.w99 = state.w78 ^ state.w99;
        // w60 ^ (w60 & ~w30) equals w60 & w30, so after two steps w78 is w60 & w30 before the w38
        // mask. The chain then alternates XOR with w30 and a mask by ~w6. The last step keeps only
        // lanes where w14 is 1 and the chain result is 0.
        state.w78 = state.w60 & ~state.w30;
        state.w78 = state.w60 ^ state.w78;
        state.w78 = state.w78 & state.w38;
        state.w78 = state.w30 ^ state.w78;
        state.w78 = state.w78 & ~state.w6;
        state.w78 = state.w30 ^ state.w78;
        state.w78 = state.w14 & ~state.w78;
        // w147 = w0 & ~w30. The product w62 & w147 is recomputed three times (into w144 and twice
        // into w99) because each copy is rewritten before the next use; w66, w144, w99 and w141
        // branch off from it.
        state.w147 = state.w0 & ~state.w30;
        state.w144 = state.w62 & state.w147;
        state.w66 = state.w54 & ~state.w144;
        state.w66 = state.w64 ^ state.w66;
        state.w66 = state.w38 | state.w66;
        state.w66 = state.w111 ^ state.w66;
        state.w144 = state.w54 & state.w144;
        state.w144 = state.w99 ^ state.w144;
        state.w99 = state.w62 & state.w147;
        state.w99 = state.w97 ^ state.w99;
        state.w141 = state.w99 ^ state.w141;
        state.w141 = state.w38 | state.w141;
        state.w99 = state.w62 & state.w147;
        state.w99 = state.w147 ^ state.w99;
        state.w99 = state.w54 & state.w99;
        state.w99 = state.w18 ^ state.w99;
        // w130 gathers w99 and its own earlier value, is masked by w46, XORed with w66 and added
        // into w121. The next three steps read the updated w121, so they must stay after this one.
        state.w130 = state.w99 ^ state.w130;
        state.w130 = state.w46 & state.w130;
        state.w130 = state.w66 ^ state.w130;
        state.w121 = state.w130 ^ state.w121;
        state.w161 = state.w121 | state.w161;
        state.w76 = state.w76 & ~state.w121;
        state.w130 = state.w121 | state.w157;
        // A second branch: w66 is rebuilt from w54 & w147 and w153, masked by ~w38 and combined
        // with w144. It is then reduced to lanes where w46 is 1 and w66 is 0, XORed with w116 and
        // added into w9.
        state.w66 = state.w54 & state.w147;
        state.w66 = state.w153 ^ state.w66;
        state.w66 = state.w66 & ~state.w38;
        state.w66 = state.w144 ^ state.w66;
        state.w66 = state.w46 & ~state.w66;
        state.w66 = state.w116 ^ state.w66;
        state.w9 = state.w66 ^ state.w9;
        // From the updated w9 come products with w134, w115 and w89. Lane example with w9=1,
        // w134=1, w115=0, w89=1: w66=1, w116=1, w144=1, and w137 flips in that lane.
        state.w66 = state.w9 & state.w134;
        state.w116 = state.w66 & ~state.w115;
        state.w144 = state.w66 & ~state.w115;
        state.w137 = state.w66 ^ state.w137;
        // w66 is replaced by w9 & ~w134. w153 then becomes w66 ^ (w66 & ~w115), which equals w66 &
        // w115.
        state.w66 = state.w9 & ~state.w134;
        state.w153 = state.w66 & ~state.w115;
        state.w153 = state.w66 ^ state.w153;
        state.w99 = state.w66 ^ state.w115;
        state.w18 = state.w89 & ~state.w99;
        state.w97 = state.w89 & state.w99;
        state.w97 = state.w137 ^ state.w97;
        state.w66 = state.w66 & state.w89;
        state.w66 = state.w153 ^ state.w66;
        // w153 = w134 ^ w9 is both the source of the w137 mask and the value added into w151. w151
        // is then split under w89 into w111 (w89 & w151) and w64 (w9 ^ (w89 & ~w151)).
        state.w153 = state.w134 ^ state.w9;
        state.w137 = state.w153 & ~state.w89;
        state.w151 = state.w153 ^ state.w151;
        state.w111 = state.w89 & state.w151;
        state.w64 = state.w89 & ~state.w151;
        state.w64 = state.w9 ^ state.w64;
        // w74 = w134 | w9 and w124 = w74 & ~w9, which equals w134 & ~w9. w124 is added into w164,
        // and w164 is read under w89 twice, once for w124 and once for itself, before its last
        // reassignment here.
        state.w74 = state.w134 | state.w9;
        state.w124 = state.w74 & ~state.w9;
        state.w143 = state.w89 | state.w124;
        state.w143 = state.w99 ^ state.w143;
        state.w164 = state.w124 ^ state.w164;
        state.w124 = state.w164 & state.w89;
        state.w124 = state.w9 ^ state.w124;
        state.w164 = state.w164 & state.w89;
        state.w116 = state.w74 ^ state.w116;
        state.w164 = state.w116 ^ state.w164;
        state.w86 = state.w74 ^ state.w86;
        state.w86 = state.w86 & ~state.w89;
        state.w116 = state.w9 & ~state.w115;
        state.w116 = state.w134 ^ state.w116;
        state.w116 = state.w116 & ~state.w89;
        state.w116 = state.w151 ^ state.w116;
        // w151 is reset to w134 & ~w9, which discards its earlier content, and spreads into w144,
        // w18, w111 and w137. w158 then takes in (w151 & ~w115) ^ w9 by XOR.
        state.w151 = state.w134 & ~state.w9;
        state.w144 = state.w151 ^ state.w144;
        state.w18 = state.w144 ^ state.w18;
        state.w144 = state.w151 & ~state.w115;
        state.w144 = state.w74 ^ state.w144;
        state.w111 = state.w144 ^ state.w111;
        state.w137 = state.w144 ^ state.w137;
        state.w151 = state.w151 & ~state.w115;
        state.w151 = state.w9 ^ state.w151;
        state.w158 = state.w151 ^ state.w158;
        state.w151 = state.w9 ^ state.w115;
        state.w151 = state.w89 | state.w151;
        state.w151 = state.w153 ^ state.w151;
        // w94 still holds w62 & ~w152 from the start of the block. XORing in w147, masking by w54
        // and adding w96 finishes a term that is added into w67.
        state.w94 = state.w147 ^ state.w94;
        state.w94 = state.w54 & state.w94;
        state.w94 = state.w96 ^ state.w94;
        state.w67 = state.w94 ^ state.w67;
        // w94 restarts from w126 ^ w30 and its incoming value is lost. The pattern x ^ ((x ^ y) &
        // ~m) gives x where m is 1 and y where m is 0, so w94 holds w126 where w38 is set and w30
        // elsewhere, before the OR with w6.
        state.w94 = state.w126 ^ state.w30;
        state.w94 = state.w94 & ~state.w38;
        state.w94 = state.w126 ^ state.w94;
        state.w94 = state.w6 | state.w94;
        // w126 is overwritten with w60 & ~w30 and used for w65 and w96. w96 is rebuilt through
        // masks by w38, w6 and w14, XORed with w139 and finally with w33, and this w96 drives most
        // of the lines that follow.
        state.w126 = state.w60 & ~state.w30;
        state.w65 = state.w126 ^ state.w65;
        state.w65 = state.w6 | state.w65;
        state.w96 = state.w126 & state.w38;
        state.w96 = state.w163 ^ state.w96;
        state.w96 = state.w6 | state.w96;
        state.w96 = state.w126 ^ state.w96;
        state.w96 = state.w14 & state.w96;
        state.w96 = state.w139 ^ state.w96;
        state.w96 = state.w96 ^ state.w33;
        // w164 and w158 are finished against the new w96. w137 then takes three values in turn
        // (w96 & ~w41, that value ^ w57, then w41 | w96), each read by the steps between.
        state.w164 = state.w164 & ~state.w96;
        state.w164 = state.w137 ^ state.w164;
        state.w137 = state.w96 & ~state.w41;
        state.w139 = state.w57 & state.w137;
        state.w137 = state.w137 ^ state.w57;
        state.w13 = state.w137 ^ state.w13;
        state.w158 = state.w158 | state.w96;
        state.w137 = state.w41 | state.w96;
        // w57 is masked by w137 in both polarities: w126 and w147 take w57 & ~w137, w163 takes w57
        // & w137. Lane example: w57=1, w41=0, w96=1 gives w137=1, so w163=1 and w147=0.
        state.w126 = state.w57 & ~state.w137;
        state.w126 = state.w96 ^ state.w126;
        state.w126 = state.w126 & state.w3;
        state.w163 = state.w57 & state.w137;
        state.w147 = state.w57 & ~state.w137;
        state.w153 = state.w3 & ~state.w147;
        state.w153 = state.w128 ^ state.w153;
        state.w128 = state.w137 & ~state.w96;
        state.w144 = state.w137 ^ state.w57;
        state.w74 = state.w3 | state.w144;
        state.w131 = state.w137 ^ state.w131;
        state.w126 = state.w131 ^ state.w126;
        // w131 is overwritten with w96 & w41 only after its old value has gone into w126. w99,
        // w100 and w138 derive from it, and w100 ends as w131 ^ w57 ^ w3.
        state.w131 = state.w96 & state.w41;
        state.w99 = state.w3 | state.w131;
        state.w100 = state.w131 ^ state.w57;
        state.w100 = state.w100 ^ state.w3;
        state.w138 = state.w96 & ~state.w131;
        state.w139 = state.w138 ^ state.w139;
        state.w72 = state.w138 ^ state.w72;
        state.w72 = state.w3 | state.w72;
        state.w72 = state.w57 ^ state.w72;
        state.w150 = state.w138 ^ state.w150;
        state.w138 = state.w3 & ~state.w150;
        // w106 = w41 ^ w96 gives three products with w57: AND twice and AND-NOT once. w150 is read
        // for w155 before it is replaced by w57 & w106, so that order matters.
        state.w106 = state.w41 ^ state.w96;
        state.w163 = state.w106 ^ state.w163;
        state.w163 = state.w3 | state.w163;
        state.w155 = state.w57 & state.w106;
        state.w155 = state.w131 ^ state.w155;
        state.w155 = state.w155 & ~state.w3;
        state.w155 = state.w150 ^ state.w155;
        state.w150 = state.w57 & state.w106;
        state.w150 = state.w128 ^ state.w150;
        state.w150 = state.w3 & ~state.w150;
        state.w106 = state.w57 & ~state.w106;
        state.w106 = state.w137 ^ state.w106;
        state.w106 = state.w3 | state.w106;
        state.w106 = state.w147 ^ state.w106;
        // w79 takes in w96 by XOR and is then added into both w163 and w127, so both see the
        // updated w79.
        state.w79 = state.w96 ^ state.w79;
        state.w163 = state.w79 ^ state.w163;
        state.w127 = state.w79 ^ state.w127;
        // The remaining uses of w96 in this stretch finish earlier partial terms. w124, w18, w64,
        // w111 and w86 are each masked by w96 or ~w96 and combined with a term prepared before w96
        // existed (w66, w97, w151, w116, w143).
        state.w124 = state.w96 | state.w124;
        state.w124 = state.w66 ^ state.w124;
        state.w66 = state.w3 & ~state.w96;
        state.w66 = state.w139 ^ state.w66;
        state.w18 = state.w18 & ~state.w96;
        state.w18 = state.w97 ^ state.w18;
        state.w64 = state.w64 & ~state.w96;
        state.w64 = state.w151 ^ state.w64;
        // w151 becomes w96 ^ (w57 & ~w96), that is w96 | w57. It is added into w150 before the w3
        // OR is applied to w151 itself.
        state.w151 = state.w57 & ~state.w96;
        state.w151 = state.w96 ^ state.w151;
        state.w150 = state.w151 ^ state.w150;
        state.w151 = state.w3 | state.w151;
        state.w111 = state.w111 & ~state.w96;
        state.w111 = state.w116 ^ state.w111;
        state.w86 = state.w96 | state.w86;
        state.w86 = state.w143 ^ state.w86;
        // w143, w59, w71 and w75 are rebuilt from w75, w108, w160, w59 and w30 under w38 and w6.
        // The incoming w59 is read for w143 before it is overwritten, and w75 and w108 are read
        // here before later steps replace them.
        state.w143 = state.w75 & ~state.w30;
        state.w143 = state.w59 ^ state.w143;
        state.w59 = state.w143 & state.w38;
        state.w71 = state.w143 ^ state.w71;
        state.w143 = state.w108 & ~state.w30;
        state.w143 = state.w160 ^ state.w143;
        state.w59 = state.w143 ^ state.w59;
        state.w59 = state.w6 | state.w59;
        state.w75 = state.w75 & ~state.w30;
        state.w75 = state.w108 ^ state.w75;
        state.w75 = state.w75 & state.w38;
        // w160 = w30 ^ w62 closes terms started earlier: w162 and w141, and w87 and w114. w114 is
        // then kept only where w46 is 1 and w114 is 0, XORed with w67 and added into w11.
        state.w160 = state.w30 ^ state.w62;
        state.w162 = state.w160 ^ state.w162;
        state.w141 = state.w162 ^ state.w141;
        state.w87 = state.w160 ^ state.w87;
        state.w114 = state.w87 ^ state.w114;
        state.w114 = state.w46 & ~state.w114;
        state.w114 = state.w67 ^ state.w114;
        state.w11 = state.w114 ^ state.w11;
        // w114 and w75 both restart from w30 | w60. w114 takes in w92 and reaches w69 and w75,
        // then w59. The second copy is mixed with w22, masked, combined with w69 and gated by w14.
        state.w114 = state.w30 | state.w60;
        state.w114 = state.w92 ^ state.w114;
        state.w69 = state.w114 ^ state.w69;
        state.w75 = state.w114 ^ state.w75;
        state.w59 = state.w75 ^ state.w59;
        state.w75 = state.w30 | state.w60;
        state.w75 = state.w22 ^ state.w75;
        state.w75 = state.w75 & ~state.w38;
        state.w75 = state.w6 | state.w75;
        state.w75 = state.w69 ^ state.w75;
        state.w75 = state.w14 & ~state.w75;
        // w69 is rebuilt from w30 | w108 under w38 with w143 added, then passed through w94 and
        // w78 into w29. w78 is immediately reset to w45 ^ w29, using the updated w29.
        state.w69 = state.w30 | state.w108;
        state.w69 = state.w38 & state.w69;
        state.w69 = state.w143 ^ state.w69;
        state.w94 = state.w69 ^ state.w94;
        state.w78 = state.w94 ^ state.w78;
        state.w29 = state.w78 ^ state.w29;
        state.w78 = state.w45 ^ state.w29;
        // w95 is split under w121 in opposite polarities: w73 = w95 & ~w121 and w95 = w121 & ~w95,
        // so lanes where both are 1 give 0 in both. Each then takes in w113 and lands in w34 and
        // w149. The same split repeats with w145 and w85 to update w62 and w52.
        state.w95 = state.w29 | state.w95;
        state.w95 = state.w73 ^ state.w95;
        state.w73 = state.w95 & ~state.w121;
        state.w95 = state.w121 & ~state.w95;
        state.w113 = state.w113 & ~state.w29;
        state.w113 = state.w110 ^ state.w113;
        state.w73 = state.w113 ^ state.w73;
        state.w34 = state.w73 ^ state.w34;
        state.w95 = state.w113 ^ state.w95;
        state.w149 = state.w95 ^ state.w149;
        state.w145 = state.w145 & ~state.w29;
        state.w145 = state.w85 ^ state.w145;
        state.w85 = state.w145 & ~state.w121;
        state.w145 = state.w121 & ~state.w145;
        // Products of w45, w29 and w37: w113 and w73 both get w95 & ~w37, and w110 = w45 & w29.
        // w143 reduces to w45 & ~w29, because (w29 | w45) & ~w29 drops every lane where w29 is 1.
        state.w95 = state.w45 & ~state.w29;
        state.w113 = state.w95 & ~state.w37;
        state.w73 = state.w95 & ~state.w37;
        state.w110 = state.w45 & state.w29;
        state.w94 = state.w29 & ~state.w110;
        state.w69 = state.w37 | state.w94;
        state.w143 = state.w29 | state.w45;
        state.w143 = state.w143 & ~state.w29;
        state.w107 = state.w29 | state.w107;
        state.w107 = state.w120 ^ state.w107;
        state.w85 = state.w107 ^ state.w85;
        state.w62 = state.w85 ^ state.w62;
        state.w145 = state.w107 ^ state.w145;
        state.w52 = state.w145 ^ state.w52;
        state.w145 = state.w29 & ~state.w45;
        // w122 takes in w30 and w68 takes in w122. After masks by w38 and w46, with w152 and w141
        // mixed in, the result is added into w61, which drives the next block.
        state.w122 = state.w30 ^ state.w122;
        state.w68 = state.w122 ^ state.w68;
        state.w68 = state.w68 & ~state.w38;
        state.w68 = state.w152 ^ state.w68;
        state.w68 = state.w46 & state.w68;
        state.w68 = state.w141 ^ state.w68;
        state.w61 = state.w68 ^ state.w61;
        // Products of w61 with w15, w23, w31 and w7 follow, and several fields receive the same
        // w15 & w61 or w15 & ~w61 before being reworked separately. Lane example: w61=1, w15=1,
        // w31=0 gives w68=1, w141=0, and w122 first 1 then 0.
        state.w68 = state.w31 | state.w61;
        state.w141 = state.w15 & ~state.w61;
        state.w152 = state.w15 & ~state.w61;
        state.w122 = state.w15 & state.w61;
        state.w122 = state.w31 & ~state.w122;
        // Folding w61 into w133 keeps the incoming w133 in play until w139 takes it in; only
        // afterward is w133 overwritten with w23 ^ w61.
        state.w133 = state.w61 ^ state.w133;
        // w107 = w61 & ~w23 feeds w85, w120 and w92. w120 = w61 & ~w107 equals w61 & w23, and w92
        // = w107 ^ (w15 & ~w107) equals w107 | w15.
        state.w107 = state.w61 & ~state.w23;
        state.w85 = state.w15 & state.w107;
        state.w120 = state.w61 & ~state.w107;
        state.w114 = state.w31 & ~state.w120;
        state.w92 = state.w15 & ~state.w107;
        state.w92 = state.w107 ^ state.w92;
        state.w67 = state.w61 & state.w23;
        state.w87 = state.w67 ^ state.w15;
        state.w68 = state.w87 ^ state.w68;
        state.w87 = state.w87 & state.w31;
        state.w160 = state.w15 & state.w61;
        state.w162 = state.w15 & ~state.w61;
        state.w162 = state.w162 & state.w31;
        state.w162 = state.w140 ^ state.w162;
        state.w162 = state.w7 & ~state.w162;
        state.w140 = state.w15 & ~state.w61;
        state.w140 = state.w107 ^ state.w140;
        state.w107 = state.w15 & state.w61;
        state.w107 = state.w67 ^ state.w107;
        state.w116 = state.w107 & state.w31;
        // w97 = w107 ^ (w107 & ~w31), which equals w107 & w31; it is then masked by w7 and joined
        // with w39.
        state.w97 = state.w107 & ~state.w31;
        state.w97 = state.w107 ^ state.w97;
        state.w97 = state.w7 & state.w97;
        state.w97 = state.w39 | state.w97;
        state.w107 = state.w15 & state.w61;
        state.w139 = state.w15 & ~state.w61;
        state.w139 = state.w67 ^ state.w139;
        state.w139 = state.w139 & state.w31;
        state.w139 = state.w133 ^ state.w139;
        state.w139 = state.w7 & state.w139;
        // w133 becomes w23 ^ w61. w141 still holds w15 & ~w61 and w87 still holds (w67 ^ w15) &
        // w31. Both are closed with w133, and w136 takes in the closed w87 before w87 is
        // overwritten with w61 & ~w110.
        state.w133 = state.w23 ^ state.w61;
        state.w107 = state.w133 ^ state.w107;
        state.w107 = state.w107 & ~state.w31;
        state.w107 = state.w140 ^ state.w107;
        state.w67 = state.w15 & ~state.w133;
        state.w67 = state.w67 & state.w31;
        state.w141 = state.w133 ^ state.w141;
        state.w116 = state.w141 ^ state.w116;
        state.w116 = state.w7 & state.w116;
        state.w116 = state.w68 ^ state.w116;
        state.w87 = state.w133 ^ state.w87;
        state.w136 = state.w87 ^ state.w136;
        state.w87 = state.w61 & ~state.w110;
        // w133 is reused again as w23 & ~w61, and w68, w152, w140 and w162 build on it. The w68
        // chain is masked by ~w39 and mixed with w116 before being added into w50.
        state.w133 = state.w23 & ~state.w61;
        state.w68 = state.w31 & ~state.w133;
        state.w68 = state.w140 ^ state.w68;
        state.w68 = state.w7 & state.w68;
        state.w152 = state.w133 ^ state.w152;
        state.w140 = state.w31 & ~state.w152;
        state.w140 = state.w120 ^ state.w140;
        state.w68 = state.w140 ^ state.w68;
        state.w68 = state.w68 & ~state.w39;
        state.w68 = state.w116 ^ state.w68;
        state.w50 = state.w68 ^ state.w50;
        state.w152 = state.w31 & ~state.w152;
        state.w152 = state.w92 ^ state.w152;
        state.w162 = state.w152 ^ state.w162;
        // w152 = w133 | w61 reaches w160, w122 and w85. w122 is masked by w7, joined with w39 and
        // w136 and XORed with w28; this w122 is read again later for w98 and w161.
        state.w152 = state.w133 | state.w61;
        state.w160 = state.w152 ^ state.w160;
        state.w122 = state.w160 ^ state.w122;
        state.w122 = state.w7 & state.w122;
        state.w122 = state.w114 ^ state.w122;
        state.w122 = state.w122 | state.w39;
        state.w122 = state.w136 ^ state.w122;
        state.w122 = state.w122 ^ state.w28;
        // w85, w67 and w139 chain into the XOR that updates w54. w139 is then rebuilt from w15 &
        // w133 and ends in w97, which is added into w32.
        state.w85 = state.w152 ^ state.w85;
        state.w67 = state.w85 ^ state.w67;
        state.w139 = state.w67 ^ state.w139;
        state.w139 = state.w139 & ~state.w39;
        state.w139 = state.w162 ^ state.w139;
        state.w54 = state.w139 ^ state.w54;
        state.w139 = state.w15 & state.w133;
        state.w139 = state.w133 ^ state.w139;
        state.w139 = state.w7 & ~state.w139;
        state.w139 = state.w107 ^ state.w139;
        state.w97 = state.w139 ^ state.w97;
        state.w32 = state.w97 ^ state.w32;
        // w108 is rebuilt from its own masked value with w60, w38, w6 and w71, then added through
        // w75 into w55. w48 and w91 are then masked against the new w55 in opposite directions.
        state.w108 = state.w108 & ~state.w30;
        state.w108 = state.w60 ^ state.w108;
        state.w108 = state.w108 & state.w38;
        state.w108 = state.w6 | state.w108;
        state.w108 = state.w71 ^ state.w108;
        state.w75 = state.w108 ^ state.w75;
        state.w55 = state.w75 ^ state.w55;
        state.w48 = state.w48 & ~state.w55;
        state.w91 = state.w55 & ~state.w91;
        // w75 = w38 & ~(w30 | w60) is mixed into w65, gated by w14, combined with w59 and added
        // into w51; w142 takes in the new w51 straight away.
        state.w75 = state.w30 | state.w60;
        state.w75 = state.w38 & ~state.w75;
        state.w65 = state.w75 ^ state.w65;
        state.w65 = state.w14 & state.w65;
        state.w65 = state.w59 ^ state.w65;
        state.w51 = state.w65 ^ state.w51;
        state.w142 = state.w51 ^ state.w142;
        // Products of w51 with w5, w27 and w121 follow. Lane example with w5=0, w51=0, w27=1,
        // w121=0: w65 = w5 | w51 = 0, w59 = w121 | w27 | w65 = 1, then w65 = w27 | w65 = 1.
        state.w65 = state.w5 | state.w51;
        state.w59 = state.w27 | state.w65;
        state.w59 = state.w121 | state.w59;
        state.w65 = state.w27 | state.w65;
        // w75 = w51 & ~w5. From it w108 takes w75 & ~w27, w71 takes w75 & ~w121 and w97 = w75 ^
        // w27 ^ w121, while w139 first takes w51 & ~w75, which equals w51 & w5.
        state.w75 = state.w51 & ~state.w5;
        state.w108 = state.w75 & ~state.w27;
        state.w71 = state.w75 & ~state.w121;
        state.w97 = state.w75 ^ state.w27;
        state.w97 = state.w97 ^ state.w121;
        state.w139 = state.w51 & ~state.w75;
        state.w107 = state.w121 | state.w139;
        state.w107 = state.w51 ^ state.w107;
        // w133 is rebuilt from w139 ^ w27 under ~w121 and mixed with the current w157, which must
        // be read here before w157 is reassigned to w27 | w75.
        state.w133 = state.w139 ^ state.w27;
        state.w133 = state.w133 & ~state.w121;
        state.w133 = state.w157 ^ state.w133;
        state.w65 = state.w139 ^ state.w65;
        state.w65 = state.w65 & ~state.w121;
        state.w65 = state.w51 ^ state.w65;
        state.w139 = state.w75 & ~state.w27;
        state.w157 = state.w27 | state.w75;
        state.w76 = state.w157 ^ state.w76;
        state.w157 = state.w51 & ~state.w27;
        // w67 = w5 ^ w51 and w162 = w51 & w5. w161 takes in w162 ^ (w67 & ~w27), and the same
        // product w67 & ~w27 is computed again for w85 because the first copy has already been
        // used up.
        state.w162 = state.w51 & state.w5;
        state.w67 = state.w5 ^ state.w51;
        state.w85 = state.w67 & ~state.w27;
        state.w85 = state.w162 ^ state.w85;
        state.w161 = state.w85 ^ state.w161;
        state.w85 = state.w67 & ~state.w27;
        state.w85 = state.w75 ^ state.w85;
        state.w157 = state.w67 ^ state.w157;
        state.w157 = state.w121 | state.w157;
        // w75 is reset to w5 & ~w51, the mirror of its earlier value. w27 | w75 is computed twice
        // because the first copy becomes w162 ^ w67 inside w157 before the second is needed.
        state.w75 = state.w5 & ~state.w51;
        state.w162 = state.w27 | state.w75;
        state.w162 = state.w67 ^ state.w162;
        state.w157 = state.w162 ^ state.w157;
        state.w162 = state.w27 | state.w75;
        state.w162 = state.w5 ^ state.w162;
        state.w152 = state.w121 | state.w162;
        state.w71 = state.w162 ^ state.w71;
        // w162 = w75 | w51, which equals w5 | w51. w162 & ~w27 is written into w136 three times,
        // and each copy is used before the next rewrite: into w130 and w59, into w152 after XOR
        // with w51, and into the w139 combination after XOR with w67 and an OR with w121.
        state.w162 = state.w75 | state.w51;
        state.w136 = state.w162 & ~state.w27;
        state.w130 = state.w136 ^ state.w130;
        state.w59 = state.w136 ^ state.w59;
        state.w136 = state.w162 & ~state.w27;
        state.w136 = state.w51 ^ state.w136;
        state.w152 = state.w136 ^ state.w152;
        state.w136 = state.w162 & ~state.w27;
        state.w136 = state.w67 ^ state.w136;
        state.w136 = state.w121 | state.w136;
        state.w139 = state.w162 ^ state.w139;
        state.w136 = state.w139 ^ state.w136;
        // w139 is rebuilt, joined with w121 and XORed with w142, which already contains the new
        // w51; w108 finishes as w75 ^ w108 ^ w121.
        state.w139 = state.w75 & ~state.w27;
        state.w139 = state.w67 ^ state.w139;
        state.w139 = state.w121 | state.w139;
        state.w139 = state.w142 ^ state.w139;
        state.w108 = state.w75 ^ state.w108;
        state.w108 = state.w108 ^ state.w121;
        // A separate chain begins. w1 = w17 & ~w1 and w25 = w33 & ~(w1 & ~w25) read incoming words
        // and are added into w80, and w80, after an OR with w63 and XOR with w103, updates w12.
        state.w1 = state.w17 & ~state.w1;
        state.w25 = state.w1 & ~state.w25;
        state.w25 = state.w33 & ~state.w25;
        state.w80 = state.w25 ^ state.w80;
        state.w80 = state.w80 | state.w63;
        state.w80 = state.w103 ^ state.w80;
        state.w12 = state.w80 ^ state.w12;
        // Products of the new w12 with w4, w101, w112, w146, w20 and w36 follow. Lane example with
        // w12=1, w4=0, w112=1: w103 ends equal to w20, w25 = 1, and w33 = w112 ^ (w12 & ~w112) =
        // 1.
        state.w80 = state.w12 & ~state.w101;
        state.w80 = state.w80 & ~state.w36;
        state.w103 = state.w12 & state.w4;
        state.w103 = state.w20 ^ state.w103;
        state.w25 = state.w4 ^ state.w12;
        state.w33 = state.w12 & ~state.w112;
        state.w33 = state.w112 ^ state.w33;
        state.w33 = state.w33 | state.w36;
        state.w1 = state.w12 & state.w4;
        state.w1 = state.w70 ^ state.w1;
        state.w70 = state.w12 & ~state.w146;
        state.w70 = state.w112 ^ state.w70;
        state.w17 = state.w70 | state.w36;
        state.w17 = state.w25 ^ state.w17;
        state.w70 = state.w70 | state.w36;
        state.w70 = state.w1 ^ state.w70;
        // w70 takes in w28 by OR here and later takes in w104, so it combines both w36-masked
        // branches before it is used with w58.
        state.w70 = state.w28 | state.w70;
        state.w1 = state.w12 & ~state.w20;
        state.w1 = state.w98 ^ state.w1;
        state.w33 = state.w1 ^ state.w33;
        state.w104 = state.w12 & state.w104;
        state.w104 = state.w36 | state.w104;
        state.w1 = state.w12 & ~state.w4;
        state.w1 = state.w146 ^ state.w1;
        state.w104 = state.w1 ^ state.w104;
        state.w70 = state.w104 ^ state.w70;
        // w129 is first w12 & ~w129, which keeps lanes where its incoming value is 0, and is used
        // for w80. It is then restarted from w12 & ~w146 and carried through w36, w103, w28 and
        // w17.
        state.w129 = state.w12 & ~state.w129;
        state.w129 = state.w101 ^ state.w129;
        state.w80 = state.w129 ^ state.w80;
        state.w129 = state.w12 & ~state.w146;
        state.w129 = state.w129 & ~state.w36;
        state.w129 = state.w103 ^ state.w129;
        state.w129 = state.w129 & ~state.w28;
        state.w129 = state.w17 ^ state.w129;
        // w146 is rebuilt here and its new value flows into w77 with w28 and w33. Then (w58 &
        // ~w77) ^ w70 gives the term added into w63.
        state.w146 = state.w12 & state.w146;
        state.w146 = state.w112 ^ state.w146;
        state.w77 = state.w146 ^ state.w77;
        state.w77 = state.w28 | state.w77;
        state.w77 = state.w33 ^ state.w77;
        state.w33 = state.w58 & ~state.w77;
        state.w33 = state.w70 ^ state.w33;
        state.w63 = state.w33 ^ state.w63;
        // Products of the new w63 with w31, w39 and w55 follow, later masked by w47 and w89. Lane
        // example with w63=0, w31=1, w39=1, w55=0: w33 = w31 & ~w63 = 1, w112 = 0, w17 = 0, and
        // w103 ends at 0.
        state.w33 = state.w31 & ~state.w63;
        state.w112 = state.w39 & ~state.w33;
        state.w17 = state.w33 ^ state.w39;
        state.w17 = state.w17 & ~state.w55;
        state.w103 = state.w39 & state.w33;
        state.w103 = state.w103 & ~state.w55;
        state.w103 = state.w33 ^ state.w103;
        // w101 = w31 & ~w33, and since w33 is w31 & ~w63, this equals w31 & w63. w104 then becomes
        // w101 | w39 by the identity a ^ (b & ~a) = a | b.
        state.w101 = state.w31 & ~state.w33;
        state.w104 = state.w39 & ~state.w101;
        state.w104 = state.w101 ^ state.w104;
        state.w101 = state.w39 & ~state.w101;
        state.w101 = state.w55 | state.w101;
        state.w1 = state.w39 & ~state.w33;
        // w98 = w63 ^ w31 is read by w25, w142, w67 and w112 before it is replaced by w39 & ~w98
        // and later by products that end in the OR with w55.
        state.w98 = state.w63 ^ state.w31;
        state.w25 = state.w39 & state.w98;
        state.w25 = state.w33 ^ state.w25;
        state.w142 = state.w39 & state.w98;
        state.w67 = state.w98 ^ state.w39;
        state.w67 = state.w67 & ~state.w55;
        state.w112 = state.w98 ^ state.w112;
        state.w101 = state.w112 ^ state.w101;
        state.w98 = state.w39 & ~state.w98;
        state.w98 = state.w33 ^ state.w98;
        // w48 takes in w98 and is then replaced by w47 & ~w48, so only lanes where w47 is 1 and
        // the accumulated w48 is 0 survive.
        state.w48 = state.w98 ^ state.w48;
        state.w48 = state.w47 & ~state.w48;
        state.w98 = state.w63 & state.w31;
        state.w98 = state.w39 & state.w98;
        state.w98 = state.w31 ^ state.w98;
        state.w98 = state.w55 | state.w98;
        state.w33 = state.w39 & ~state.w63;
        state.w98 = state.w33 ^ state.w98;
        // Terms prepared before w63 are finished here: w124 with w64 is added into w12, and w164
        // with w86 is added into w30. The later w60 and w22 products read this second update of
        // w30.
        state.w124 = state.w63 & ~state.w124;
        state.w124 = state.w64 ^ state.w124;
        state.w12 = state.w124 ^ state.w12;
        state.w164 = state.w164 & ~state.w63;
        state.w164 = state.w86 ^ state.w164;
        state.w30 = state.w164 ^ state.w30;
        // w164 is reset to w63 | w31 and added into w118. w118 is read under the w55 mask for
        // w124, and only afterward is it replaced by w55 | w118.
        state.w164 = state.w63 | state.w31;
        state.w118 = state.w164 ^ state.w118;
        state.w124 = state.w55 & ~state.w118;
        state.w124 = state.w104 ^ state.w124;
        state.w124 = state.w47 & ~state.w124;
        state.w118 = state.w55 | state.w118;
        state.w64 = state.w55 & ~state.w164;
        state.w64 = state.w112 ^ state.w64;
        state.w64 = state.w47 & state.w64;
        state.w112 = state.w39 & state.w63;
        // w111 is finished with w63 and w86 and added into w26, and the next steps form products
        // of w26 with w50 and w34. w114 = w26 | (w34 & ~w26) equals w26 | w34, the same value w92
        // holds.
        state.w111 = state.w63 & ~state.w111;
        state.w111 = state.w86 ^ state.w111;
        state.w26 = state.w111 ^ state.w26;
        state.w111 = state.w50 & state.w26;
        state.w86 = state.w34 ^ state.w26;
        state.w33 = state.w34 & state.w26;
        state.w162 = state.w34 & ~state.w26;
        state.w114 = state.w26 | state.w162;
        state.w160 = state.w26 & ~state.w34;
        state.w92 = state.w26 | state.w34;
        // w68 = w63 ^ (w39 & ~w63) equals w63 | w39. Its w55-masked copy goes into w116, and w68
        // itself is reused when w116 is rebuilt further on.
        state.w68 = state.w39 & ~state.w63;
        state.w68 = state.w63 ^ state.w68;
        state.w116 = state.w68 & ~state.w55;
        // w158 is masked by w63, XORed with w18 and added into w40. w123 takes in w63 and is then
        // added into both w91 and w67.
        state.w158 = state.w63 & state.w158;
        state.w158 = state.w18 ^ state.w158;
        state.w40 = state.w158 ^ state.w40;
        state.w123 = state.w63 ^ state.w123;
        state.w91 = state.w123 ^ state.w91;
        state.w67 = state.w123 ^ state.w67;
        state.w67 = state.w47 & state.w67;
        state.w67 = state.w91 ^ state.w67;
        // w91 becomes w63 & ~w31 and is read by several chains: through w142 into w17 and w48,
        // through w125 with w55, w47 and w89 into w8, and through w112 with w47 and w101.
        state.w91 = state.w63 & ~state.w31;
        state.w142 = state.w91 ^ state.w142;
        state.w17 = state.w142 ^ state.w17;
        state.w48 = state.w17 ^ state.w48;
        state.w125 = state.w91 ^ state.w125;
        state.w125 = state.w125 & ~state.w55;
        state.w125 = state.w25 ^ state.w125;
        state.w125 = state.w47 & state.w125;
        state.w125 = state.w103 ^ state.w125;
        state.w125 = state.w89 | state.w125;
        state.w112 = state.w91 ^ state.w112;
        state.w112 = state.w47 & ~state.w112;
        state.w112 = state.w101 ^ state.w112;
        state.w125 = state.w112 ^ state.w125;
        state.w8 = state.w125 ^ state.w8;
        // w125 restarts from w39 & w91, and w91 ^ (w39 & w91) equals w91 & ~w39. After the w55
        // mask and XOR with w164 it joins w124. Masked by ~w89 and mixed with w48 and w58, it
        // becomes the final w124.
        state.w125 = state.w39 & state.w91;
        state.w125 = state.w91 ^ state.w125;
        state.w125 = state.w125 & ~state.w55;
        state.w125 = state.w164 ^ state.w125;
        state.w124 = state.w125 ^ state.w124;
        state.w124 = state.w124 & ~state.w89;
        state.w124 = state.w48 ^ state.w124;
        state.w124 = state.w124 ^ state.w58;
        // w1 and w116 collect w91 and w1's earlier value, and w64 takes in w116 before w91 is
        // widened to w31 | w91 for the next w116.
        state.w1 = state.w91 ^ state.w1;
        state.w116 = state.w1 ^ state.w116;
        state.w64 = state.w116 ^ state.w64;
        state.w91 = state.w31 | state.w91;
        // The rebuilt w116 passes masks by w55, w47 and w89, with w68, w98 and w67 mixed in, and
        // is added into w60.
        state.w116 = state.w91 ^ state.w39;
        state.w116 = state.w116 & ~state.w55;
        state.w116 = state.w68 ^ state.w116;
        state.w116 = state.w47 & ~state.w116;
        state.w116 = state.w98 ^ state.w116;
        state.w116 = state.w89 | state.w116;
        state.w116 = state.w67 ^ state.w116;
        state.w60 = state.w116 ^ state.w60;
        // w116 = w60 ^ (w30 | w60) equals w30 & ~w60. w67, w68 and w48 all receive w60 & ~w30; w68
        // is later combined with w22 and w48 with w60 | w22.
        state.w116 = state.w30 | state.w60;
        state.w116 = state.w60 ^ state.w116;
        state.w67 = state.w60 & ~state.w30;
        state.w98 = state.w60 & ~state.w122;
        state.w68 = state.w60 & ~state.w30;
        state.w1 = state.w30 | state.w60;
        state.w48 = state.w60 & ~state.w30;
        // w91 is finished with w39 and w164 and added into w118 under w47, then widened by w55 and
        // mixed with w104. After the ~w89 mask and XOR with w64, the result is added into w10.
        state.w91 = state.w39 & state.w91;
        state.w91 = state.w164 ^ state.w91;
        state.w118 = state.w91 ^ state.w118;
        state.w118 = state.w47 & state.w118;
        state.w91 = state.w55 | state.w91;
        state.w91 = state.w104 ^ state.w91;
        state.w118 = state.w91 ^ state.w118;
        state.w118 = state.w118 & ~state.w89;
        state.w118 = state.w64 ^ state.w118;
        state.w10 = state.w118 ^ state.w10;
        // w77 is masked by ~w58, which still holds its incoming value because w58 is only
        // reassigned later from w88. With w70 added, the term is added into w53.
        state.w77 = state.w77 & ~state.w58;
        state.w77 = state.w70 ^ state.w77;
        state.w53 = state.w77 ^ state.w53;
        // Products of the new w53 with w29, w45, w110, w145 and w37 follow, later masked by w61
        // and w7. Lane example with w53=1, w29=0, w37=0, w45=1: w77=1, w91 is 0 after the w37
        // mask, and w104 = w53 & ~w45 = 0.
        state.w77 = state.w29 ^ state.w53;
        state.w77 = state.w77 & ~state.w37;
        state.w70 = state.w53 & state.w110;
        state.w70 = state.w70 & ~state.w37;
        state.w118 = state.w53 & state.w145;
        state.w118 = state.w78 ^ state.w118;
        state.w118 = state.w118 & ~state.w37;
        state.w64 = state.w53 & state.w78;
        state.w64 = state.w78 ^ state.w64;
        state.w91 = state.w53 & ~state.w29;
        state.w91 = state.w91 & state.w37;
        state.w104 = state.w53 & ~state.w45;
        state.w113 = state.w104 ^ state.w113;
        state.w113 = state.w61 & state.w113;
        state.w104 = state.w53 & ~state.w45;
        state.w104 = state.w94 ^ state.w104;
        state.w118 = state.w104 ^ state.w118;
        state.w113 = state.w118 ^ state.w113;
        state.w113 = state.w113 | state.w7;
        state.w118 = state.w95 ^ state.w53;
        state.w118 = state.w118 ^ state.w37;
        // w104 = w29 ^ (w53 & ~w29) equals w29 | w53. One copy masked by ~w37 gives w164. The
        // other, widened by w37, XORed with w53 and masked by w61, joins w164 and then w113, which
        // updates w2.
        state.w104 = state.w53 & ~state.w29;
        state.w104 = state.w29 ^ state.w104;
        state.w164 = state.w104 & ~state.w37;
        state.w164 = state.w78 ^ state.w164;
        state.w104 = state.w37 | state.w104;
        state.w104 = state.w53 ^ state.w104;
        state.w104 = state.w61 & state.w104;
        state.w104 = state.w164 ^ state.w104;
        state.w113 = state.w104 ^ state.w113;
        state.w2 = state.w113 ^ state.w2;
        // Products of the new w2 with w149, w162, w86, w160 and w10 follow. w113 and w104 both get
        // w2 & ~w149, and w125 = w2 ^ (w2 & ~w149) equals w2 & w149.
        state.w113 = state.w2 & ~state.w149;
        state.w104 = state.w2 & ~state.w149;
        state.w164 = state.w162 & state.w2;
        state.w164 = state.w10 | state.w164;
        state.w125 = state.w2 & ~state.w149;
        state.w125 = state.w2 ^ state.w125;
        state.w112 = state.w86 & ~state.w2;
        state.w101 = state.w2 & ~state.w160;
        state.w101 = state.w101 & ~state.w10;
        // w103, w73, w91, w25 and w95 are recomputed from w53 with w29, w110, w45 and w37 and
        // brought together under w61 and w7. At the end w87 (w61 & ~w110) and w91 are combined and
        // added into w4.
        state.w103 = state.w53 & ~state.w29;
        state.w103 = state.w110 ^ state.w103;
        state.w73 = state.w103 ^ state.w73;
        state.w73 = state.w61 & state.w73;
        state.w103 = state.w53 & state.w110;
        state.w103 = state.w78 ^ state.w103;
        state.w25 = state.w53 & state.w45;
        state.w91 = state.w25 ^ state.w91;
        state.w91 = state.w61 & state.w91;
        state.w91 = state.w70 ^ state.w91;
        state.w91 = state.w7 | state.w91;
        state.w25 = state.w37 | state.w25;
        state.w25 = state.w64 ^ state.w25;
        state.w73 = state.w25 ^ state.w73;
        state.w95 = state.w53 & state.w95;
        state.w95 = state.w29 ^ state.w95;
        state.w69 = state.w95 ^ state.w69;
        state.w69 = state.w61 & ~state.w69;
        state.w145 = state.w145 ^ state.w53;
        state.w95 = state.w53 & ~state.w110;
        state.w95 = state.w143 ^ state.w95;
        state.w95 = state.w37 & ~state.w95;
        state.w95 = state.w103 ^ state.w95;
        state.w87 = state.w95 ^ state.w87;
        state.w91 = state.w87 ^ state.w91;
        state.w4 = state.w91 ^ state.w4;
        // Products of the new w4 with w26 and w50 follow. w143 = w4 & ~w26 gives w25 = w4 & ~w143,
        // that is w4 & w26. Lane example with w4=1, w26=0, w50=1: w143=1, w25=0, w64=1.
        state.w91 = state.w12 & state.w4;
        state.w87 = state.w4 & state.w26;
        state.w95 = state.w50 & state.w87;
        state.w111 = state.w87 ^ state.w111;
        state.w143 = state.w4 & ~state.w26;
        state.w25 = state.w4 & ~state.w143;
        state.w64 = state.w50 & ~state.w25;
        state.w70 = state.w50 & ~state.w143;
        // Several fields receive w50 & w143; w123, w142 and w158 are each finished later with a
        // different partner (w26, w25, w26 | w4).
        state.w17 = state.w50 & state.w143;
        state.w142 = state.w50 & state.w143;
        state.w123 = state.w50 & state.w143;
        state.w123 = state.w26 ^ state.w123;
        state.w95 = state.w143 ^ state.w95;
        state.w158 = state.w50 & state.w143;
        // w143 is replaced by w26 ^ (w50 & ~w143) only after every read of its earlier value.
        state.w143 = state.w50 & ~state.w143;
        state.w143 = state.w26 ^ state.w143;
        state.w18 = state.w50 & ~state.w4;
        state.w18 = state.w4 ^ state.w18;
        // The remaining products use w140 = w26 ^ w4, w25 = w26 | w4 and later w25 = w26 & ~w4.
        // w137 = (w26 & ~w4) | w4 equals w26 | w4.
        state.w140 = state.w26 ^ state.w4;
        state.w70 = state.w140 ^ state.w70;
        state.w120 = state.w50 & ~state.w140;
        state.w120 = state.w87 ^ state.w120;
        state.w87 = state.w50 & state.w140;
        state.w87 = state.w25 ^ state.w87;
        state.w25 = state.w26 | state.w4;
        state.w158 = state.w25 ^ state.w158;
        state.w64 = state.w25 ^ state.w64;
        state.w141 = state.w50 & ~state.w4;
        state.w141 = state.w140 ^ state.w141;
        state.w79 = state.w50 & ~state.w4;
        state.w79 = state.w25 ^ state.w79;
        state.w25 = state.w26 & ~state.w4;
        state.w147 = state.w50 & state.w25;
        state.w142 = state.w25 ^ state.w142;
        state.w137 = state.w25 | state.w4;
        state.w128 = state.w50 & state.w137;
        state.w128 = state.w140 ^ state.w128;
        state.w131 = state.w50 & state.w137;
        state.w131 = state.w26 ^ state.w131;
        // w154 and w69 are built from w53, w94, w78, w37 and w103, masked by ~w7, XORed with w73
        // and added into w16. Then w69, w73, w154 and w103 take w32 | w16, w16 & ~w32, w32 ^ w16
        // and w16 & w32.
        state.w154 = state.w53 & ~state.w94;
        state.w154 = state.w78 ^ state.w154;
        state.w154 = state.w37 | state.w154;
        state.w154 = state.w103 ^ state.w154;
        state.w69 = state.w154 ^ state.w69;
        state.w69 = state.w69 & ~state.w7;
        state.w69 = state.w73 ^ state.w69;
        state.w16 = state.w69 ^ state.w16;
        state.w69 = state.w16 & ~state.w32;
        state.w69 = state.w32 ^ state.w69;
        state.w73 = state.w16 & ~state.w32;
        state.w154 = state.w32 ^ state.w16;
        state.w103 = state.w16 & state.w32;
        // w94 still holds w29 & ~w110. Its w53 & ~w94 product XOR w110 enters w77, and w77 is
        // split by w61 in both polarities and combined with w118 before the ~w7 mask and the XOR
        // into w22.
        state.w94 = state.w53 & ~state.w94;
        state.w94 = state.w110 ^ state.w94;
        state.w77 = state.w94 ^ state.w77;
        state.w94 = state.w61 & ~state.w77;
        state.w94 = state.w118 ^ state.w94;
        state.w77 = state.w61 & state.w77;
        state.w118 = state.w45 ^ state.w53;
        state.w118 = state.w118 & ~state.w37;
        state.w118 = state.w145 ^ state.w118;
        state.w77 = state.w118 ^ state.w77;
        state.w77 = state.w77 & ~state.w7;
        state.w77 = state.w94 ^ state.w77;
        state.w22 = state.w77 ^ state.w22;
        // Products of the new w22 with w60 and w30 follow. Lane example with w22=1, w60=0, w30=0:
        // w77 first becomes 1, w118=0, w82=1, w81=1, and w77 ends as w82 ^ (w22 & ~w60 & ~w30) =
        // 0.
        state.w77 = state.w60 | state.w22;
        state.w48 = state.w77 ^ state.w48;
        state.w94 = state.w77 & ~state.w60;
        state.w94 = state.w30 | state.w94;
        state.w118 = state.w22 & state.w60;
        state.w145 = state.w30 | state.w118;
        state.w145 = state.w77 ^ state.w145;
        state.w110 = state.w30 | state.w118;
        state.w78 = state.w60 & ~state.w118;
        state.w132 = state.w78 ^ state.w30;
        state.w68 = state.w22 ^ state.w68;
        state.w82 = state.w22 ^ state.w60;
        state.w81 = state.w30 | state.w82;
        state.w81 = state.w118 ^ state.w81;
        state.w102 = state.w82 & ~state.w30;
        state.w102 = state.w77 ^ state.w102;
        state.w77 = state.w22 & ~state.w60;
        state.w110 = state.w77 ^ state.w110;
        state.w56 = state.w77 & ~state.w30;
        state.w56 = state.w60 ^ state.w56;
        state.w119 = state.w77 & ~state.w30;
        state.w77 = state.w77 & ~state.w30;
        state.w77 = state.w82 ^ state.w77;
        // w88 takes in w146, is widened by w28 and mixed with w80. Then w80 = (w58 & ~w88) ^ w129
        // updates w49, and w88 is kept for the later w58 update.
        state.w88 = state.w146 ^ state.w88;
        state.w88 = state.w28 | state.w88;
        state.w88 = state.w80 ^ state.w88;
        state.w80 = state.w58 & ~state.w88;
        state.w80 = state.w129 ^ state.w80;
        state.w49 = state.w80 ^ state.w49;
        // Terms built before w49 (w138, w72, w150, w144, w74, w155) are each combined with w49,
        // and most are then masked by w134. The w74 branch updates w14, and the w138 and w155
        // branches together update w0.
        state.w138 = state.w49 | state.w138;
        state.w138 = state.w99 ^ state.w138;
        state.w138 = state.w134 | state.w138;
        state.w72 = state.w49 | state.w72;
        state.w72 = state.w127 ^ state.w72;
        state.w150 = state.w49 | state.w150;
        state.w150 = state.w66 ^ state.w150;
        state.w150 = state.w150 & ~state.w134;
        state.w144 = state.w144 & ~state.w49;
        state.w144 = state.w100 ^ state.w144;
        state.w74 = state.w49 | state.w74;
        state.w74 = state.w106 ^ state.w74;
        state.w74 = state.w134 | state.w74;
        state.w74 = state.w144 ^ state.w74;
        state.w14 = state.w74 ^ state.w14;
        // w74 and w144 read the new w14; w144 uses w1, which still holds w30 | w60 from the w60
        // products.
        state.w74 = state.w14 | state.w30;
        state.w144 = state.w1 & ~state.w14;
        state.w155 = state.w49 | state.w155;
        state.w155 = state.w163 ^ state.w155;
        state.w138 = state.w155 ^ state.w138;
        state.w0 = state.w138 ^ state.w0;
        // Products of the new w0 with w54, w32, w8 and w30 follow, and w54 & ~w0 is written into
        // five fields. Lane example with w0=0, w54=1, w30=1: w155=1, w106=0, w100=1, w127=1.
        state.w138 = state.w32 & ~state.w0;
        state.w138 = state.w8 & ~state.w138;
        state.w155 = state.w54 & ~state.w0;
        state.w163 = state.w54 & ~state.w0;
        state.w106 = state.w54 & state.w0;
        state.w100 = state.w54 & state.w0;
        state.w100 = state.w30 & ~state.w100;
        state.w66 = state.w54 & ~state.w0;
        state.w73 = state.w0 & state.w73;
        state.w154 = state.w154 & ~state.w0;
        state.w127 = state.w54 & ~state.w0;
        state.w127 = state.w127 & state.w30;
        state.w99 = state.w54 & ~state.w0;
        // w13 and w151 are finished against w49 with w153, w126, w134 and w72. The w13 term
        // updates w36, and the w151 term, joined with w150, updates w105.
        state.w13 = state.w13 & ~state.w49;
        state.w13 = state.w153 ^ state.w13;
        state.w13 = state.w134 | state.w13;
        state.w13 = state.w72 ^ state.w13;
        state.w36 = state.w13 ^ state.w36;
        state.w151 = state.w151 & ~state.w49;
        state.w151 = state.w126 ^ state.w151;
        state.w150 = state.w151 ^ state.w150;
        state.w105 = state.w150 ^ state.w105;
        // Products of the new w105 with w160, w34, w114, w92, w86, w26 and w162 follow, gated by
        // w2 and w10. Lane example with w105=1, w34=1, w2=0 and w33=0: w126 = w33 ^ (w105 & w34) =
        // 1, then w33 = w126 & ~w2 = 1.
        state.w150 = state.w105 & state.w160;
        state.w150 = state.w150 & ~state.w2;
        state.w151 = state.w160 ^ state.w105;
        state.w151 = state.w2 | state.w151;
        state.w126 = state.w105 & state.w34;
        state.w126 = state.w33 ^ state.w126;
        state.w33 = state.w126 & ~state.w2;
        state.w13 = state.w105 & state.w114;
        state.w13 = state.w2 | state.w13;
        state.w72 = state.w105 & ~state.w92;
        state.w72 = state.w86 ^ state.w72;
        state.w112 = state.w72 ^ state.w112;
        state.w112 = state.w112 & ~state.w10;
        state.w112 = state.w150 ^ state.w112;
        state.w150 = state.w105 & ~state.w34;
        state.w150 = state.w86 ^ state.w150;
        state.w13 = state.w150 ^ state.w13;
        state.w150 = state.w105 & state.w34;
        state.w150 = state.w34 ^ state.w150;
        state.w150 = state.w2 | state.w150;
        state.w162 = state.w105 & state.w162;
        state.w151 = state.w162 ^ state.w151;
        state.w151 = state.w151 | state.w10;
        state.w162 = state.w105 & state.w34;
        state.w162 = state.w160 ^ state.w162;
        state.w162 = state.w162 & ~state.w2;
        state.w162 = state.w126 ^ state.w162;
        state.w162 = state.w162 & ~state.w10;
        state.w162 = state.w13 ^ state.w162;
        // w13 is reset to w10 & (w2 | w105) and later takes in the w150 term, so the final w13
        // combines both. w150 itself is then reused as (w10 | w150) ^ w80.
        state.w13 = state.w2 | state.w105;
        state.w13 = state.w10 & state.w13;
        state.w126 = state.w105 & ~state.w86;
        state.w126 = state.w34 ^ state.w126;
        state.w153 = state.w2 | state.w126;
        state.w80 = state.w105 & ~state.w34;
        state.w80 = state.w2 | state.w80;
        state.w80 = state.w126 ^ state.w80;
        state.w92 = state.w105 & ~state.w92;
        state.w92 = state.w160 ^ state.w92;
        state.w126 = state.w105 & state.w160;
        state.w126 = state.w26 ^ state.w126;
        state.w126 = state.w2 | state.w126;
        state.w126 = state.w72 ^ state.w126;
        state.w101 = state.w126 ^ state.w101;
        state.w126 = state.w105 & ~state.w26;
        state.w126 = state.w86 ^ state.w126;
        state.w150 = state.w126 ^ state.w150;
        state.w13 = state.w150 ^ state.w13;
        state.w150 = state.w10 | state.w150;
        state.w150 = state.w80 ^ state.w150;
        state.w33 = state.w126 ^ state.w33;
        state.w33 = state.w33 | state.w10;
        state.w33 = state.w92 ^ state.w33;
        state.w92 = state.w105 & ~state.w160;
        state.w92 = state.w34 ^ state.w92;
        state.w92 = state.w92 & ~state.w2;
        state.w151 = state.w92 ^ state.w151;
        // w114 still holds w26 | w34 here. (w105 & w114) ^ w160 goes into w153 and then into w164,
        // which is combined with the ~w135-masked w101 and added into w45.
        state.w114 = state.w105 & state.w114;
        state.w114 = state.w160 ^ state.w114;
        state.w153 = state.w114 ^ state.w153;
        state.w164 = state.w153 ^ state.w164;
        // w58 = w88 & ~w58 is the last read of w58's incoming value. Mixed with w129, it is added
        // into w35, which gates most of the remaining terms.
        state.w58 = state.w88 & ~state.w58;
        state.w58 = state.w129 ^ state.w58;
        state.w35 = state.w58 ^ state.w35;
        state.w161 = state.w35 | state.w161;
        state.w161 = state.w133 ^ state.w161;
        state.w161 = state.w161 & state.w43;
        state.w65 = state.w65 & ~state.w35;
        state.w65 = state.w108 ^ state.w65;
        state.w75 = state.w35 | state.w75;
        state.w75 = state.w97 ^ state.w75;
        // w97 = w19 & ~w35 gives w108 = w19 & ~w97, which equals w19 & w35. w58 and w108 both get
        // w27 | w108, and only the second copy is masked by w57.
        state.w97 = state.w19 & ~state.w35;
        state.w108 = state.w19 & ~state.w97;
        state.w133 = state.w3 | state.w108;
        state.w58 = state.w27 | state.w108;
        state.w108 = state.w27 | state.w108;
        state.w108 = state.w57 & state.w108;
        state.w129 = state.w97 & ~state.w27;
        state.w129 = state.w97 ^ state.w129;
        state.w129 = state.w57 & state.w129;
        state.w157 = state.w157 & ~state.w35;
        state.w157 = state.w152 ^ state.w157;
        state.w161 = state.w157 ^ state.w161;
        // w6 takes in w161, which was built from w35, w133, w43, w157 and w152. w161 is then w122
        // ^ (w6 | w122), that is w6 & ~w122, and its w60-masked value goes into both w157 and
        // w161.
        state.w6 = state.w161 ^ state.w6;
        state.w161 = state.w6 | state.w122;
        state.w161 = state.w122 ^ state.w161;
        state.w157 = state.w161 & state.w60;
        state.w161 = state.w161 & state.w60;
        state.w152 = state.w60 & ~state.w6;
        state.w152 = state.w52 & ~state.w152;
        state.w88 = state.w6 | state.w122;
        state.w153 = state.w88 & ~state.w60;
        state.w88 = state.w60 | state.w88;
        // w160 starts from w19 ^ (w35 & ~w27). The step w19 ^ (w57 & ~t) leaves w19 wherever w57
        // is 0, and the OR with w3, XOR with w129 and ~w11 mask finish it.
        state.w114 = state.w35 ^ state.w27;
        state.w114 = state.w57 & state.w114;
        state.w160 = state.w35 & ~state.w27;
        state.w160 = state.w19 ^ state.w160;
        state.w160 = state.w57 & ~state.w160;
        state.w160 = state.w19 ^ state.w160;
        state.w160 = state.w3 | state.w160;
        state.w160 = state.w129 ^ state.w160;
        state.w160 = state.w160 & ~state.w11;
        // w130 is widened by w35, XORed with w59, reduced to w43 & ~w130 and mixed with w65 before
        // being added into w135. The new w135 then masks w151, w101, w112, w33 and w125, and their
        // results update w39, w45 and w134.
        state.w130 = state.w35 | state.w130;
        state.w130 = state.w59 ^ state.w130;
        state.w130 = state.w43 & ~state.w130;
        state.w130 = state.w65 ^ state.w130;
        state.w135 = state.w130 ^ state.w135;
        state.w151 = state.w151 & ~state.w135;
        state.w151 = state.w13 ^ state.w151;
        state.w39 = state.w151 ^ state.w39;
        state.w101 = state.w101 & ~state.w135;
        state.w101 = state.w164 ^ state.w101;
        state.w45 = state.w101 ^ state.w45;
        state.w101 = state.w2 & ~state.w135;
        state.w112 = state.w135 | state.w112;
        state.w112 = state.w162 ^ state.w112;
        state.w134 = state.w112 ^ state.w134;
        state.w33 = state.w135 | state.w33;
        state.w33 = state.w150 ^ state.w33;
        state.w33 = state.w33 ^ state.w43;
        state.w125 = state.w125 & ~state.w135;
        // w76 is joined with w35, XORed with w107 and masked by w43. w107 is then reused as w35 ^
        // w19 and added into w159, which is read for w150 before w159 is widened by w57.
        state.w76 = state.w35 | state.w76;
        state.w76 = state.w107 ^ state.w76;
        state.w76 = state.w76 & state.w43;
        state.w107 = state.w35 ^ state.w19;
        state.w159 = state.w107 ^ state.w159;
        state.w150 = state.w159 ^ state.w57;
        state.w159 = state.w57 | state.w159;
        // w112 = w35 & ~w19 feeds w162, w93, w164, w151 and w58. w93 takes it in by XOR, and w108
        // takes in w93 before the ~w3 mask.
        state.w112 = state.w35 & ~state.w19;
        state.w162 = state.w112 ^ state.w27;
        state.w162 = state.w162 ^ state.w57;
        state.w93 = state.w112 ^ state.w93;
        state.w108 = state.w93 ^ state.w108;
        state.w108 = state.w108 & ~state.w3;
        state.w164 = state.w112 & ~state.w27;
        state.w151 = state.w112 & ~state.w27;
        state.w151 = state.w97 ^ state.w151;
        state.w58 = state.w112 ^ state.w58;
        state.w13 = state.w57 & ~state.w58;
        state.w13 = state.w151 ^ state.w13;
        state.w108 = state.w13 ^ state.w108;
        state.w58 = state.w57 & state.w58;
        // w35 & ~w27 is computed twice. The first copy, XORed with w97, joins w114 before the ~w3
        // mask; the second becomes w57 & ~(w35 & ~w27).
        state.w13 = state.w35 & ~state.w27;
        state.w13 = state.w97 ^ state.w13;
        state.w114 = state.w13 ^ state.w114;
        state.w114 = state.w114 & ~state.w3;
        state.w13 = state.w35 & ~state.w27;
        state.w13 = state.w57 & ~state.w13;
        // The last words written are w151 = (w27 | w35) ^ w97 and w130 = w151 | w57, so w130 is 1
        // in every lane where w57 is 1; no later step in this method reads either.
        state.w151 = state.w27 | state.w35;
        state.w151 = state.w97 ^ state.w151;
        state.w130 = state.w151 | state.w57;

    }

}
