// Stand-in for the window library's layout listener registration (one thing with extension.LayoutListenerRegistration).
package X1

typealias m_2 = extension.LayoutListenerRegistration
