/*
 * Subclass of BaseViewModel with an empty body, so it has only the behaviour it inherits.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.base.BaseViewModel

class NoViewModel : BaseViewModel() {

}
