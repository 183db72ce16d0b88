package com.pridelin.pridelin.gesture;

// All the possible states of the gesture detection.
enum TouchMode {
    /** 空闲. */
    NONE, 
    /** 拖动中. */
    DRAG, 
    /** 缩放中. */
    ZOOM, 
    /** 飞动中. */
    FLING, 
    /** 动画进行中. */
    ANIMATE_ZOOM
}
