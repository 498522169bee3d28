package com.bosch.calmodel.a2ldata.module.labels;

/**
 * A CHARACTERISTIC of type ASCII.
 */
public class CharacteristicAscii extends Characteristic {
}
