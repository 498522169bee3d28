package com.bosch.calmodel.a2ldata.module.labels;

/**
 * A CHARACTERISTIC of type VAL_BLK.
 */
public class CharacteristicValueBlock extends Characteristic {
}
