/*
 * Keeps the undo and redo history of blend editor states. currentState counts the states up to and
 * including the one on screen. The current state therefore sits at index currentState-1, undo
 * reads index currentState-2 and redo reads index currentState. Adding a state after an undo first
 * drops the redo tail. Returned states are new copies, so editing them leaves the stored history
 * unchanged.
 */
package com.obletix.blend.data;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

public class BlendViewHistory {
    private static final String LOG_TAG =  "BlendViewHistory";

    private ArrayList<BlendViewState> stateList;
    private int currentState;

    public BlendViewHistory () {
        stateList = new ArrayList<BlendViewState>();
        currentState = 0;
    }

    private void printLog() {
        Log.i(LOG_TAG, "currentState: " + currentState);
        Log.i(LOG_TAG, "size: " + stateList.size());
    }

    /**
     * Removes every entry from index currentState upward. E.g. with [A,B,C] after one undo
     * (currentState 2), C is removed before the new state is appended. Nothing is removed while
     * the list holds one entry or none.
     */
    private void removeRedoStates() {
        if (stateList.size() > 1) {
            for (int i = stateList.size()-1; i >= currentState; i--) {
                stateList.remove(i);
            }
        }
        Log.i(LOG_TAG, "removeRedoStates()");
    }

    public void addState(ArrayList<StickerData> stickers, Bitmap backBitmap) {
        removeRedoStates();
        BlendViewState blendState = new BlendViewState(stickers, backBitmap);
        stateList.add(blendState);
        currentState++;
        Log.i(LOG_TAG, "addState()");
    }

    public boolean checkRedo() {
        if (currentState < 0) {
            return false;
        }
        if (stateList.size() <= currentState) {
            return false;
        }
        BlendViewState blendState = stateList.get(currentState);
        if (blendState != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only while currentState is at least 2, that is, while a state exists before the
     * current one.
     */
    public boolean checkUndo() {
        int prev = currentState - 2;
        if (prev < 0) {
            return false;
        }
        BlendViewState blendState = stateList.get(prev);
        if (blendState != null) {
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        stateList.clear();
        stateList = null;
    }

    /**
     * Returns a copy of the entry at currentState and moves forward; returns null when no later
     * state exists.
     */
    public BlendViewState getNextState() {
        if (currentState < 0) {
            Log.i(LOG_TAG, "getNextState return null");
            return null;
        }
        if (stateList.size() <= currentState) {
            Log.i(LOG_TAG, "getNextState return null");
            return null;
        }
        BlendViewState blendState = stateList.get(currentState);
        BlendViewState newState = new BlendViewState(blendState.stickerArray, blendState.backBitmap);
        currentState++;
        Log.i(LOG_TAG, "getNextState return OK");
        return newState;
    }

    /**
     * E.g. [A,B,C] with currentState 3 returns a copy of B and leaves currentState at 2.
     */
    public BlendViewState getPreviousState() {
        int prev = currentState - 2;
        if (prev < 0) {
            Log.i(LOG_TAG, "getPreviousState return null");
            return null;
        }
        BlendViewState blendState = stateList.get(prev);
        BlendViewState newState = new BlendViewState(blendState.stickerArray, blendState.backBitmap);
        currentState--;
        if (currentState < 0) {
            currentState = 0;
        }
        Log.i(LOG_TAG, "getPreviousState return OK");
        return newState;
    }

    public int getStateCount() {
        return stateList.size();
    }
}
