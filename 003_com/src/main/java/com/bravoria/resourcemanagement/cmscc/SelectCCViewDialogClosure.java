/*
 * Declares an empty package-private class that has no members.
 */
package com.bravoria.resourcemanagement.cmscc;

class SelectCCViewDialogClosure
{
}
