/*
 * Declares a profile image download contract: a preparation step given an activity, a filter over
 * loaded friends, and a per-friend download with an overwrite flag.
 */
package com.michaelflisar.cosy.networks

import androidx.appcompat.app.AppCompatActivity
import com.michaelflisar.cosy.classes.LoadedFriend

interface IImageDownloader
{
    fun prepareDownload(activity: AppCompatActivity)
    fun filterFriends(friends: List<LoadedFriend>): List<LoadedFriend>
    fun downloadImage(activity: AppCompatActivity, friend: LoadedFriend, overwrite: Boolean)
}
