package com.tt.ohm.ttsms;

class TTSMSFragment$4 implements Runnable {


    TTSMSFragment$4(TTSMSFragment param) {
        outerFragment = param;
    }

    /**
     * Posted with a delay from addContactChip, so it runs after the new chip is added.
     */
    public void run() {
        outerFragment.horizontalScroll.fullScroll(66);
    }

    final TTSMSFragment outerFragment;


}
