package com.tallanor.logics

import com.tallanor.DSFrame
import java.lang.Double
import com.tallanor.util.Utilities
import com.tallanor.fusion.YagerFusion
import scala.collection.JavaConverters._

/**
  * An abstract adaptation logic system
  */
abstract class AdaptationLogicSystem {

  /**
    * Compute the fusion of x and y
    * @param x - first frame
    * @param y - second frame
    * @return - Combination of x and y
    */
  def fuse(x: DSFrame, y: DSFrame): DSFrame

  /**
    * Compute the adaptation of x given new evidence y
    * @param x - original frame
    * @param y - new evidence
    * @return - adaptation
    */
  def adapt(x: DSFrame, y: DSFrame): DSFrame
}

/**
  * Conditional Adaptation Logics.
  */
class ConditionalAdaptation extends AdaptationLogicSystem {
  /**
    * Compute the fusion of x and y
    * @param x - first frame
    * @param y - second frame
    * @return - Combination of x and y
    */
  override def fuse(x: DSFrame, y: DSFrame): DSFrame =
    Utilities.conditionalFusion(x, y);

  /**
    * Compute the adaptation of x given new evidence y
    * @param x - original frame
    * @param y - new evidence
    * @return - adaptation
    */
  override def adapt(x: DSFrame, y: DSFrame): DSFrame = x.conditionalUpdate(y, .1)
}

/**
  * Yager fusion with conditional adaptation.
  */
class YagerCondAdaptation extends AdaptationLogicSystem {
  /**
    * Compute the fusion of x and y
    * @param x - first frame
    * @param y - second frame
    * @return - Combination of x and y
    */
  override def fuse(x: DSFrame, y: DSFrame): DSFrame = {
    // Both frames get equal weight 1.0. The frames are map keys, so if x equals y only one entry
    // remains and the combination sees a single frame.
    val start = Map(x -> Double.valueOf(1.0), y -> Double.valueOf(1.0))
    // asJava wraps the Scala map as a java.util.Map, which is what yagerCombination is called
    // with.
    YagerFusion.yagerCombination(start.asJava)
  }

  /**
    * Compute the adaptation of x given new evidence y
    * @param x - original frame
    * @param y - new evidence
    * @return - adaptation
    */
  override def adapt(x: DSFrame, y: DSFrame): DSFrame = x.conditionalUpdate(y, .1)
}
