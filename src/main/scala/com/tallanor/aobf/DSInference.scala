package com.tallanor.aobf

import com.tallanor.DSFrame
import com.tallanor.logics.LogicSystem
import com.tallanor.util.LogicUtils._
import com.fol.util.PragUtil
import com.util.Util

import java.util
import scala.collection.JavaConversions._
import scala.collection.JavaConverters.seqAsJavaList
import scala.collection.mutable.ListBuffer

/**
 * DSInference - A class that keeps track of a set of DSFrames to provide evidential inference.
 *
 * @param depth - The number of nested implications
 * @param logic - The logic system to use.
 */
class DSInference(depth: Int, logic: LogicSystem) {
  val frames: ListBuffer[DSFrame] = ListBuffer[DSFrame]()
  val combine: (DSFrame, DSFrame) => DSFrame = (a, b) => logic.or(a, b)

  /**
   * Find the frame for the given hypothesis, creating an empty one if none is recorded yet.
   * @param query - The hypothesis to look up.
   */
  def getFrame(query: String): DSFrame = {
    frames.find(frame => {
      frame.getHypotheses.exists(hyp => {
        Option(PragUtil.getTermBindings(Util.createPredVars(query), Util.createPredVars(hyp))).isDefined
      })
    }).getOrElse(
      // This is a novel, atomic query, so we should just generate an empty frame for it.
      {
        val newFrame = DSFrame.constructFrame(query, s"not($query)")
        // Cleared so a novel query starts with no mass from its construction.
        newFrame.clearMasses()
        frames += newFrame
        newFrame
      }
    )
  }

  def getFrames(): util.List[DSFrame] = {
    seqAsJavaList(frames)
  }
  /**
   * Record a new piece of evidence, updating stored DSFrames, and generating new DSFrames.
   * @param fact - The evidence to incorporate
   * @param d - How many more levels deep to search for modus ponens application (user should use default value)
   * @param store - Whether evidence that matches no stored frame is added to the stored frames
   */
  def provideEvidence(fact: DSFrame, d: Int = depth, store: Boolean = true): Unit = {
    // Each modus ponens round recurses with d - 1, so loops in the evidence end after depth
    // rounds. With d <= 0 the evidence is ignored entirely, not even stored.
    if (d > 0) {
      val buffer = frames.filter(f => matchesWithChecks(getAntecedents(fact).toList, getAntecedents(f).toList))
      // If this provides no evidence to existing frames, add it.
      if (buffer.isEmpty) {
        // Unmatched evidence is stored only if no frame with the same predicate form already
        // exists, so repeated facts are not duplicated.
        if (!frames.exists(f => matches(predForm(fact), predForm(f)))) {
          if (store) frames += fact
        }
      }
      // Otherwise
      else {
        buffer
          // Use the new evidence and existing frames to apply modus ponens
          .map(x => {
            logic.modusPonens(fact, x)
          })
          // Group conclusion frames by the hypotheses they support
          .foldLeft(Map[String, List[DSFrame]]())((m, f) => {
            val h = hF(f)
            m + (h -> (if (m.contains(h)) m(h) :+ f else List(f)))
          })
          // Combine all frames that arrive at the same conclusions
          .map(kv => {
            // Each group holds at least one frame, so reduceLeft cannot fail here.
            kv._2.reduceLeft((x, y) => combine(x, y))
          })
          .foreach(frame => {
            // Update the stored frames
            updateFrames(frame)
            // Provide the new frames as evidence (by doing this iteratively, we can calculate the effect of loops!)
            provideEvidence(frame, d - 1, store)
          })
      }
    }
  }

  // Replace the frame in 'frames' with the newer, updated version.
  def updateFrames(frame: DSFrame): Unit = {
    // Only the first frame that binds is replaced. If none binds, the updated frame is dropped,
    // not appended.
    frames.zipWithIndex.find(fi => {
      Option(PragUtil.getTermBindings(predForm(frame), predForm(fi._1))).isDefined
    }).foreach(fi => frames.update(fi._2, frame))
  }
}

object DSInference {
  def crossN[T](input: java.util.List[util.List[T]]): util.List[util.List[T]] = {
    seqAsJavaList(crossNS(input.toList).map(x => {
      seqAsJavaList(x.toList)
    }))
  }
  def crossNS[T](input: List[util.List[T]]) = {
    // Throws on an empty input list. Example: [[a,b],[c]] gives {a,c} and {b,c}. Equal unions
    // collapse, and result order is not fixed.
    input.toList.map(_.toList.map(Set(_))).reduceLeft((x, y) => cross(x, y).toList)
  }
  def cross[T](xs: List[Set[T]], ys: List[Set[T]]): Set[Set[T]] = {
    (for { x <- xs; y <- ys } yield x.union(y)).toSet
  }
}
