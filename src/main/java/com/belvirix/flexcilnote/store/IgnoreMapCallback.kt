package com.belvirix.flexcilnote.store

// The returned map is not used here
object IgnoreMapCallback : Function1<Map<*, *>, Unit> {
    override fun invoke(map: Map<*, *>) {
    }
}
