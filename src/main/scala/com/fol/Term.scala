/*
 * A name applied to argument symbols; with no arguments it prints as the bare name.
 */
package com.fol

import scala.collection.JavaConverters._

/**
 * A name applied to arguments, printed as name(a,b).
 */
class Term(name: String, args: java.util.List[Symbol]) extends Symbol(name) {
  def getArgs: java.util.List[Symbol] = args

  def get(i: Int): Symbol = args.get(i)

  override def toCoreString: String =
    // Recurses so nested variables drop their types: p(X:bird) gives p(X), while toString keeps
    // X:bird.
    if (args.isEmpty) name else args.asScala.map(_.toCoreString).mkString(name + "(", ",", ")")

  override def toString: String =
    if (args.isEmpty) name else args.asScala.mkString(name + "(", ",", ")")
}
