package com.obnovan.qubo.widget.wheel;

/** The wheel that the three listener interfaces of this package name; nothing builds one. */
public class WheelView {
}
