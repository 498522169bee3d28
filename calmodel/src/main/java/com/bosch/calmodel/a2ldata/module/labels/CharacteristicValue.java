package com.bosch.calmodel.a2ldata.module.labels;

/**
 * A CHARACTERISTIC of type VALUE.
 */
public class CharacteristicValue extends Characteristic {
}
