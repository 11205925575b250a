/*
 * Wraps a DS frame as a Property by rendering it as predicates: a "dspred" predicate carrying the
 * frame's variables plus its bel and pl as symbols, or only the variable predicate, and rebuilding
 * a binary frame from type-bound variables.
 */
package com.tallanor

import com.fol._
import com.util.Util
import com.util.property.Property
import scala.collection.JavaConverters._
import com.tallanor.util.LogicUtils._

/**
 * Describes the DS Frame that can capture the bel and pl of a property
 */
class DSFrameProperty(override val property : DSFrame) extends Property(property){
  
    
    override def predicateForm : Predicate = {
       // bel and pl are both taken at the same hF value and stored as text symbols.
       new Predicate("dspred",Util.createPredVars(hF(property)) 
           ,new Symbol(property.getBel(hF(property)).toString()),new Symbol(property.getPl(hF(property)).toString()))
    }
    
    override def nonDSPredicateForm : Predicate = {
       Util.createPredVars(hF(property))
    }
    
    
    override def toString() : String = {
      "FOR NOW NOTHING"
    }
    
    override def boundForm(t : Seq[Variable]) : DSFrameProperty ={
      // predicateForm builds a new predicate on each call, so the type binding below applies to
      // this copy.
      val boundPred = predicateForm
      boundPred.applyVarTypes(t.asJava)
      new DSFrameProperty(DSFrame.constructBinaryFrame(boundPred))
    }
}
