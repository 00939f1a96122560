// Stand-in for the window library's layout info (one thing with layout.WindowLayout).
package U1

typealias l_2 = layout.WindowLayout
