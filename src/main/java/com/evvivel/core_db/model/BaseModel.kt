/*
 * Declares an empty abstract base type with no fields or behavior.
 */
package com.evvivel.core_db.model

abstract class BaseModel
