/*
 * Holds a step's label together with its progress state: not yet done, in progress, or completed.
 */
package com.sensetime.liveness.motion.step;

public class StepInfo {

    public enum StepState {
        STEP_UNDO, STEP_CURRENT, STEP_COMPLETED
    }

    private String label;
    private StepState stepState;

    public StepInfo(String label, StepState state) {
        this.label = label;
        this.stepState = state;
    }

}
