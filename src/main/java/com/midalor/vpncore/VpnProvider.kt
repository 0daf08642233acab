/*
 * Android creates content providers declared in the manifest at process start, before
 * Application.onCreate. That lets this provider run VpnSdk.init without any explicit call from the
 * app.
 */
package com.midalor.vpncore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class VpnProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // context is set by the time onCreate runs, and returning true reports a successful load.
        VpnSdk.init(context!!)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        TODO("Not yet implemented")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        TODO("Not yet implemented")
    }
}
