package com.tallanor.fusion

import com.tallanor.DSFrame
import scala.collection.JavaConverters._

object YagerFusion {
  /**
   * Discounts each frame by its weight w (w m(A), the rest on its whole frame), then combines them
   * by products over intersections; the mass of the empty set goes to the whole frame.
   */
  def yagerCombination(frames: java.util.Map[DSFrame, java.lang.Double]): DSFrame = {
    val whole = frames.keySet.asScala.toList.flatMap(_.getHypotheses.asScala).distinct
    val combined = frames.asScala.toList.map { case (f, w) =>
      f.masses.toList.map { case (a, m) => (a, w * m) } :+ (f.getHypotheses.asScala.toSet, 1 - w)
    }.reduceLeft((x, y) => for ((a, ma) <- x; (b, mb) <- y) yield (a & b, ma * mb))
    val frame = new DSFrame(whole)
    for ((a, m) <- combined) frame.addMass(if (a.isEmpty) whole.toSet else a, m)
    frame
  }
}
