package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.FileManagementException;
import com.bravoria.rpw.filemanagement.StandardFileTypes;

import tellatix.IRoseClass;
import tellatix.IRoseInstanceView;
import tellatix.IRoseItem;
import tellatix.IRoseObjectInstance;

/**
 * This class acts as a Facade to the Rose IRoseInstanceView class and binds an
 * object instance view to the Classifier the object instance represents.
 */
public class ModelObjectInstance implements IModelActivityDiagramItem, java.io.Serializable{
    /**
     * Transient, so these are not written on serialization; a deserialized instance holds null
     * here.
     */
    private transient IRoseInstanceView myInstanceView;
    private transient IRoseItem myRoseItem;
    /**
     * This constructor constructs a ModelObjectInstance given an IRoseInstanceView passed in.
     * @param instanceView Of type IRoseInstanceView.
     */
    public ModelObjectInstance( IRoseInstanceView instanceView ){
        // If either Rose call throws IOException, construction still succeeds. myRoseItem then
        // stays null and is passed as-is into the exceptions raised by getAssociatedClassifier.
        try{
            myInstanceView = instanceView;
            IRoseObjectInstance roseObjectInstance = instanceView.GetInstance();
            myRoseItem = roseObjectInstance.GetRoseItem();
        }catch( java.io.IOException e){
        }
    }

    /**
     * This method returns true if the object instance in this object instance view
     * has an associated class, false otherwise.
     * @return True if there is an associated classifier, false otherwise.
     */
    public boolean hasAssociatedClassifier(){
        try{
            IRoseObjectInstance instance = myInstanceView.GetInstance();
            IRoseClass associatedClassifier = instance.GetClass();
            if (associatedClassifier != null ){
                return true;
            }
        }catch( java.io.IOException ioe){
        }
        // Also reached when Rose throws IOException, so false covers both "no class" and "could
        // not ask".
        return false;
    }

    /**
     * This method returns the associated ModelClassifier of the object instance in this object
     * instance view.
     * @return Classifier object of the object instance.
     */
    public ModelClassifier getAssociatedClassifier() throws IllegalModelException{
        try{
            IRoseObjectInstance instance = myInstanceView.GetInstance();
            IRoseClass associatedClassifier = instance.GetClass();
            if (associatedClassifier == null ){
                // The missing-class case and the IOException case both use cause code 3.
                throw new IllegalModelException( myRoseItem, 3, "Unrecognized object in activity model");
            }
            ModelClassifier classifier = new ModelClassifier(associatedClassifier);
            return classifier;
        }catch ( java.io.IOException ioe){
            throw new IllegalModelException(myRoseItem, 3, "IOException" );
        }
    }

    /**
     * Return the x position of the instance view.
     * @return x position of the instance view.
     */
    public int getViewXPos(){
        try{
            return myInstanceView.getXPosition();
        }catch ( java.io.IOException ioe) {
        }
        // 0 is returned on IOException and cannot be told apart from a real 0. The other size and
        // position getters behave the same way.
        return 0;
    }

    /**
     * Return the y position of the instance view.
     * @return y position of the instance view.
     */
    public int getViewYPos(){
        try{
            return myInstanceView.getYPosition();
        }catch ( java.io.IOException ioe){
        }
        return 0;
    }


    /**
     * Return the height of the instance view.
     * @return Height of the instance view.
     */
    public int getViewHeight(){
        try{
            return myInstanceView.getHeight();
        }catch( java.io.IOException ioe){
        }
        return 0;
    }


    /**
     * Return the width of the instance view.
     * @return Width of the instance view.
     */
    public int getViewWidth(){
        try{
            return myInstanceView.getWidth();
        }catch( java.io.IOException ioe ){
        }
        return 0;
    }

    /**
     * Return the name of the instance view.
     * @return Name of the instance view.
     */
    public String getName(){
        try{
            return myInstanceView.getName();
        }catch( java.io.IOException ioe){
        }
        // On IOException this literal is returned in place of a real name.
        return "N/A";
    }

    /**
     * Check if the given point is inside the boundary of the instance view.
     * @return True if given point is inside the boundary of the instance view, false otherwise.
     */
    public boolean pointInView( int x, int y){
        try{
            // Coordinates are narrowed to short, so values outside -32768..32767 wrap; for example
            // 40000 becomes -25536.
            return myInstanceView.PointInView((short)x, (short)y);
        }catch( java.io.IOException ioe){
        }
        return false;
    }


    /**
     * Set the instance view name to the variant defined in the DescriptionTab Filetype.
     */
    public void setPresentationName(){
        // Checked first because getAssociatedClassifier throws when there is no class. The
        // instance is read from Rose twice as a result.
        if ( false == hasAssociatedClassifier() ){
            return;
        }
        // Every failure below leaves the view name unchanged, and no error reaches the caller.
        try{
            try{
                ModelClassifier classifier = getAssociatedClassifier();
                FileCollection fileCollection = classifier.getFileCollection();
                // The name changes only when a description file exists and it defines a
                // presentation name.
                if ( fileCollection.containsType( StandardFileTypes.DESCRIPTION_FILETYPE ) ){
                    FileCollection.FileView descriptionFileView = fileCollection.new FileView( StandardFileTypes.DESCRIPTION_FILETYPE);
                    if ( descriptionFileView.hasPresentationName() ){
                        String presentationName = descriptionFileView.getPresentationName();
                        myInstanceView.setName( presentationName );
                    }
                }
            }catch ( IllegalModelException im_e){
            }catch ( FileCollection.DescriptorErrorException de_e){
            }catch ( FileManagementException fm_e){
            }
        }catch ( java.io.IOException ioe){
        }
    }
}
