package app.account.mapping;

import com.evvivel.api2.entities.masterlock.Me;
import com.evvivel.api2.entities.masterlock.ProfessionsAttribute;
import com.evvivel.api2.entities.masterlock.Profile;
import com.evvivel.core_db.model.ClientDetailsModel;

public class UserMeMapper {

    public Me toMe(ClientDetailsModel entity) {
        Me userMe = new Me();
        Profile profile = new Profile();
        profile.setFirstName(entity.getFirstName());
        profile.setLastName(entity.getLastName());
        userMe.setEmail(entity.getEmail());
        // Array size equals the professions list size, so each slot is filled once per distinct
        // profession.
        ProfessionsAttribute[] professionAttributes = new ProfessionsAttribute[entity.getProfessions().size()];
        // Every profession shares the same company and business id from the entity.
        for (String profession : entity.getProfessions()) {
            ProfessionsAttribute professionsAttribute = new ProfessionsAttribute();
            professionsAttribute.setTitle(profession);
            professionsAttribute.setCompany(entity.getCompany());
            if (entity.getBusinessId() != null) {
                professionsAttribute.setBusinessId(entity.getBusinessId());
            }
            // indexOf returns the first match, so duplicate profession titles overwrite one slot
            // and leave later slots null. Example: ["A","A"] fills index 0 twice and index 1 stays
            // null.
            professionAttributes[entity.getProfessions().indexOf(profession)] = professionsAttribute;
        }
        profile.setProfessionsAttributes(professionAttributes);
        userMe.setProfile(profile);
        return userMe;
    }
}
