/*
 * Shape figures whose stored values, 0 to 7, equal their ordinals.
 */
package app.copyright

/** Figure of a drawn shape (ShapeFigure's "figure"): 0 is a free stroke. */
enum class CapStyle(@JvmField val value: Int) {
    none(0),
    line(1),
    rectangle(2),
    triangle(3),
    ellipse(4),
    rhombus(5),
    polygon(6),
    polyline(7)
}
