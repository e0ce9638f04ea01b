/*
 * Subclass of GCMIntentServiceBase in the app package that adds no behavior of its own.
 */
package com.galrolix.laporte;

import com.galrolix.framework.service.GCMIntentServiceBase;

public class GCMIntentService extends GCMIntentServiceBase{

}
