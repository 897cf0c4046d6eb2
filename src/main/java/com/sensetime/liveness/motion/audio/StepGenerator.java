/*
 * Builds a random list of one to three distinct step cues drawn from 0, 2 and 3.
 */
package com.sensetime.liveness.motion.audio;

public class StepGenerator {

    //生成随机step动作列表
    public static int[] generateSequence(int rangeNum) {
        if (rangeNum <= 0 || rangeNum > 3 ) {
            rangeNum = 1;
        }

        int[] seqList = new int[rangeNum];

        int seq = (int) Math.floor(Math.random() * 3);

        for (int i = 0; i < rangeNum; i++) {
            // Maps remainder 1 to 2 and remainder 2 to 3, so a start of 2 with length 2 yields [3,
            // 0].
            seqList[i] = seq % 3 > 0 ? seq % 3 + 1 : seq % 3;
            seq++;
        }

        return seqList;
    }

}
