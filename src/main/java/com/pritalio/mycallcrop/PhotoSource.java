/*
 * Chooses the intent PickHandler.pick starts; CAMERA asks for permission first.
 */
package com.pritalio.mycallcrop;

/**
 * 圖片來源：手機相簿或相機拍攝。
 */
public enum PhotoSource {
    GALLERY, CAMERA
}
